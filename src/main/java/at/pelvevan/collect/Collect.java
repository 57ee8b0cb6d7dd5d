/*
 * Runs the game: it owns a gather world and a shoot world, a bullet HUD and a victory overlay, and
 * holds the bullet count that both worlds share through the Magazine methods. Each fixed step
 * either animates the overlay or advances the active world, the HUD and the play timer, then tests
 * for victory. Rendering draws either the overlay alone or the active world under its camera,
 * followed by the HUD. onRepositoryCreate must run before onGameCreate, because it creates
 * actor_repository, which the world screens are built with.
 */
package at.pelvevan.collect;

import at.pelvevan.collect.actors.Actor;
import at.pelvevan.collect.actors.ActorFactory;
import at.pelvevan.collect.shoot.ShootWorldScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.pridavo.actors.ActorRepository;
import com.pridavo.game.AssetRepository;
import com.pridavo.game.GameControl2d;

public class Collect extends GameControl2d implements Magazine {
    public static final int MAX_BULLETS = 50;
    public static final int START_BULLETS = 25;

    private ActorRepository actor_repository;

    /**
     * Fully qualified because a same-named class in this package would otherwise take precedence
     * over an import; this refers to the class in the gather subpackage.
     */
    private at.pelvevan.collect.gather.GatherWorldScreen gather_world_screen;
    private ShootWorldScreen shoot_world_screen;

    /**
     * Null until the first shoot call in onGameCreate; while set, it receives the update and draw
     * calls and owns the input processor.
     */
    private WorldScreen active_world_screen;

    private VictoryOverlay victory_overlay;
    private boolean overlay_active = false;

    private CollectUI ui;

    /**
     * Shared magazine, kept within 0..MAX_BULLETS by addBullet and removeBullets; getBullet never
     * takes it below zero.
     */
    private int bullets = START_BULLETS;

    private float time = 0;

    public Collect() {
        super("en");
    }

    @Override
    protected void onGameCreate() {
        while(repository.loadNext());

        while(actor_repository.prepareNextActorPool());

        gather_world_screen = new at.pelvevan.collect.gather.GatherWorldScreen(this, repository, actor_repository, sprite_batch, graphics_control.mesh_painter);
        shoot_world_screen = new ShootWorldScreen(this, repository, actor_repository, sprite_batch, graphics_control.mesh_painter);

        ui = new CollectUI(repository, sprite_batch);
        // The icons start invisible, so this fades in the first 25.
        ui.updateBullets(bullets);

        victory_overlay = new VictoryOverlay(repository, sprite_batch, this);

        // No switch sound plays here, because active_world_screen is still null.
        shoot();
    }

    @Override
    protected AssetRepository onRepositoryCreate() {
        Repository repo = new Repository();
        actor_repository = new ActorRepository(new ActorFactory(repo), Actor.Type.values());
        return repo;
    }

    @Override
    protected void onGameRender(float delta) {
        updateGame(delta);

        graphics_control.initFrame();
        Gdx.gl.glClearColor(0, 0, 0, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The overlay replaces the world and the HUD rather than drawing over them.
        if(overlay_active) {
            victory_overlay.draw();
        } else {
            graphics_control.applyCamera(active_world_screen.getCamera());

            active_world_screen.draw();

            ui.draw();
        }
    }

    @Override
    protected void updateGameStep() {
        if(overlay_active) {
            // While the overlay shows, the world, the HUD and the timer are frozen.
            victory_overlay.act(1 / 60f);
        } else {
            // Fixed step in seconds: 3600 steps add up to 60, which the overlay shows as 01:00.00.
            time += 1 / 60f;

            active_world_screen.update(1 / 60f);

            ui.act(1 / 60f);

            // Runs after the update, so kills and bullets from this step count.
            checkVictory();
        }
    }

    @Override
    protected void onGameDispose() {

    }

    @Override
    protected void onGameResize(int width, int height, float aspect_ratio) {
        gather_world_screen.onResize(width, height, aspect_ratio);
        shoot_world_screen.onResize(width, height, aspect_ratio);
        // Passing true recenters each stage's camera on the new size.
        ui.getViewport().update(width, height, true);
        victory_overlay.getViewport().update(width, height, true);
    }

    @Override
    protected void onGamePause() {

    }

    @Override
    protected void onGameResume() {

    }

    public void gather() {
        setActiveWorld(gather_world_screen);
        active_world_screen.onSwitch();
    }

    public void shoot() {
        setActiveWorld(shoot_world_screen);
        active_world_screen.onSwitch();
    }

    private void setActiveWorld(WorldScreen world_screen) {
        // Plays the sound only for a real change between two worlds, not on the first activation.
        if(world_screen != active_world_screen && active_world_screen != null) {
            repository.play(Repository.SoundId.SWITCH_WORLD);
        }

        active_world_screen = world_screen;

        Gdx.input.setInputProcessor(active_world_screen.getInputProcessor());
    }

    /**
     * Takes one bullet and returns true; at zero it returns false and leaves the HUD unchanged.
     */
    @Override
    public boolean getBullet() {
        if(bullets > 0) {
            --bullets;

            ui.updateBullets(bullets);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void addBullet() {
        // Clamped, so adding a bullet at 50 keeps 50.
        bullets = Math.min(bullets + 1, MAX_BULLETS);

        ui.updateBullets(bullets);
    }

    private void checkVictory() {
        // Both conditions must hold: every invader is gone and the magazine is full at exactly 50.
        if(shoot_world_screen.getRemainingInvaders() == 0 && bullets == MAX_BULLETS) {
            victory();
        }
    }

    private void victory() {
        showVictoryOverlay();
    }

    private void showVictoryOverlay() {
        // Set first, so the next step routes to the overlay instead of the world.
        overlay_active = true;

        victory_overlay.setTime(time);
        victory_overlay.onShow();

        // The overlay stage takes all input until restart, when shoot installs a world's processor
        // again.
        Gdx.input.setInputProcessor(victory_overlay);
    }

    /**
     * Leaves the play timer running; hideVictoryOverlayAndRestart is what clears it.
     */
    public void reset() {
        bullets = START_BULLETS;

        shoot_world_screen.reset();
        gather_world_screen.reset();

        ui.updateBullets(bullets);

        shoot();
    }

    @Override
    public int getRemainingBullets() {
        return bullets;
    }

    public void onGathererDied() {
        // Each gatherer death brings back one invader, which pushes victory further off.
        shoot_world_screen.resurrectInvader();
    }

    @Override
    public void removeBullets(int count) {
        // Clamped at zero: removing 5 from 3 leaves 0.
        bullets = Math.max(bullets - count, 0);

        ui.updateBullets(bullets);
    }

    public void hideVictoryOverlayAndRestart() {
        time = 0;

        // Cleared before reset, so the step loop resumes the world, whose input processor shoot
        // installs.
        overlay_active = false;

        reset();
    }
}
