/*
 * A game screen where the player steers one gatherer through a world loaded from a fixed level
 * image and collects resources. Each pickup sends the resource flying to the top of the view,
 * plays a sound, shows a pickup effect and adds a bullet to the shared Collect game. Each switch
 * to this screen computes how many resources are missing, and the next update places them on
 * random empty cells. When onGathererHitWorld is called, the gatherer explodes and is moved back
 * to its spawn. Resources and effects come from the actor repository pool and are returned to it
 * when they leave play.
 */
package at.pelvevan.collect.gather;

import at.pelvevan.collect.Collect;
import at.pelvevan.collect.Repository;
import at.pelvevan.collect.WorldScreen;
import at.pelvevan.collect.actors.Actor;
import at.pelvevan.collect.actors.effects.Effect;
import at.pelvevan.collect.actors.gather.Gatherer;
import at.pelvevan.collect.actors.gather.Resource;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorRepository;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.graphicscontrol.MeshPainter;

public class GatherWorldScreen extends WorldScreen {
    /**
     * 1280 by 720 equals GatherWorld's 32 * 40 by 18 * 40, so the view covers exactly the whole
     * grid.
     */
    public static final int	VIEWPORT_WIDTH = 1280;
    public static final int VIEWPORT_HEIGHT = 720;

    private static final float		CELL_SIZE = 50.0f;
    private static final int        ROWS = 10;
    private static final int        COLS = 20;

    public static final float		WORLD_WIDTH = CELL_SIZE * COLS;
    public static final float		WORLD_HEIGHT = CELL_SIZE * ROWS;

    public static final int         MAX_GATHERERS = 5;

    /**
     * Set to 10 by reset and onSwitch; update calls timeUp once it is at or below zero.
     */
    private float		    time = 0.0f;

    private Gatherer        gatherer = null;

    /**
     * Resources lying in the world that the gatherer can still pick up.
     */
    private Array<Resource>		resources = new Array<Resource>();
    /**
     * Picked-up resources still in flight; they are updated and drawn until their flight
     * completes.
     */
    private Array<Resource>		resources_collected = new Array<Resource>();
    /**
     * Resources whose flight completed during this update; they go back to the pool at the end of
     * update, so the list is empty between frames.
     */
    private Array<Resource>		resources_to_destroy = new Array<Resource>();

    private Array<Effect>    	effects = new Array<Effect>();

    /**
     * Set by onSwitch and consumed by the next update.
     */
    private int                 resources_to_spawn = 0;

    private GatherWorld         world;
    /**
     * The world's live array, so spawn checks see the loaded level.
     */
    private GatherWorld.CellType[][]    cells;
    private Vector2             gatherer_spawn;

    public GatherWorldScreen(Collect collect,
                             AssetRepository repository,
                             ActorRepository actor_repository,
                             SpriteBatch batch,
                             MeshPainter graphics_mesh_painter) {
        super(collect, repository, actor_repository, batch, graphics_mesh_painter);

        // Centred at (640, 360), the middle of the 1280 by 720 world.
        camera = new ProportionalCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        camera.setPosition(VIEWPORT_WIDTH / 2.0f, VIEWPORT_HEIGHT / 2.0f);
        camera.update();

        multiplexer.addProcessor(new GatherInputProcessor());

        world = new GatherWorld(repository, graphics_mesh_painter);
        GatherWorldLoader loader = new GatherWorldLoader(world);
        // The result is not checked: if load returns false, every cell stays TYPE_NONE and the
        // spawn stays at (0,0).
        loader.load("levels/level2.png");
        cells = world.getCellTypes();
        gatherer_spawn = loader.getGathererSpawn();

        // Must come after the world and spawn are set up, because setupGatherers uses both.
        reset();
    }

    /**
     * The gatherer is taken from the pool only on the first call; later calls only move it back to
     * the spawn.
     */
    private void setupGatherers() {
        if (gatherer == null) {
            gatherer = (Gatherer) actor_repository.getFreeActor(Actor.Type.GATHERER);
            gatherer.init(world, this);
        }
        gatherer.resetAt(gatherer_spawn.x, gatherer_spawn.y);
    }


    /**
     * Returns every resource on the field or in flight to the pool. New resources are placed
     * later, through resources_to_spawn.
     */
    private void setupResources() {
        // reset collected resources
        while (resources.size > 0) {
            actor_repository.addFreeActor(resources.pop());
        }
        while (resources_collected.size > 0) {
            actor_repository.addFreeActor(resources_collected.pop());
        }
    }


    private void spawnAdditionalResources() {
        for (int i = 0; i < resources_to_spawn; ++i) {
            spawnResource();
        }
        resources_to_spawn = 0;
    }

    /**
     * Tries up to 100 random cells and uses the first empty one, centred in its cell; cell (3, 2)
     * gives (140, 100). If all 100 tries hit stone, no resource is placed and the shortfall is not
     * retried.
     */
    private void spawnResource() {
        for (int i = 0; i < 100; ++i) {
            int cell_x = MathUtils.random(0, GatherWorld.CELL_COUNT_X - 1);
            int cell_y = MathUtils.random(0, GatherWorld.CELL_COUNT_Y - 1);
            if (cells[cell_x][cell_y] != GatherWorld.CellType.TYPE_NONE) {
                continue;
            }

            float x = cell_x * GatherWorld.CELL_SIZE + GatherWorld.CELL_SIZE / 2.0f;
            float y = cell_y * GatherWorld.CELL_SIZE + GatherWorld.CELL_SIZE / 2.0f;
            Resource res = (Resource) actor_repository.getFreeActor(Actor.Type.RESOURCE);
            res.resetAt(x, y);
            resources.add(res);
            break;
        }
    }

    @Override
    public void onSwitch() {
        // For example, with a maximum of 10 bullets, 4 held and 3 resources lying in the world, 3
        // more are spawned; a zero or negative result spawns none.
        resources_to_spawn = Collect.MAX_BULLETS - collect.getRemainingBullets() - resources.size;
        time = 10.0f;
    }


    @Override
    public void reset() {
        setupGatherers();
        setupResources();

        time = 10.0f;
    }


    private void timeUp() {
    }


    @Override
    public void update(float delta) {
        spawnAdditionalResources();

        // Moves the gatherer before the collision checks below, so pickups use this frame's
        // position.
        gatherer.update(delta);
        for (int i = 0; i < effects.size; ++i) {
            effects.get(i).update(delta);

            if (effects.get(i).isComplete()) {
                // removeIndex shifts the later effects down, so i is stepped back to avoid
                // skipping the next one.
                actor_repository.addFreeActor(effects.removeIndex(i));
                --i;
            }
        }

        if (time <= 0.0f) {
            timeUp();
        }

        for (int i = 0; i < resources.size; ++i) {
            resources.get(i).update(delta);
        }

        // Flying resources keep updating until their flight completes, then move to the destroy
        // list.
        for (int i = 0; i < resources_collected.size; ++i) {
            Resource res = resources_collected.get(i);
            res.update(delta);

            if (res.flightComplete()) {
                resources_to_destroy.add(res);
                resources_collected.removeIndex(i);
                --i;
            }
        }

        for (int r = 0; r < resources.size; ++r) {
            Resource res = resources.get(r);
            if (gatherer.getBody().collideWith(res.getBody())) {
                // Sends the resource to a random x along the top edge of the 1280 by 720 view.
                res.flyTo(MathUtils.random(0, VIEWPORT_WIDTH), VIEWPORT_HEIGHT);
                {
                    Effect effect = (Effect) actor_repository.getFreeActor(Actor.Type.RESOURCE_PICKUP);
                    effect.reset(res.getBody().getPosition().x, res.getBody().getPosition().y, 1.0f);
                    effects.add(effect);
                }
                // Each pickup adds exactly one bullet.
                collect.addBullet();
                resources_collected.add(res);
                resources.removeIndex(r);
                repository.play(Repository.SoundId.RESOURCE_PICKUP);
                --r;
            }
        }

        // destroy all resources which should be destroyed
        for (int i = 0; i < resources_to_destroy.size; ++i) {
            Resource res = resources_to_destroy.get(i);
            actor_repository.addFreeActor(res);
        }
        resources_to_destroy.clear();
    }

    /**
     * The explosion is placed at the gatherer's current position before setupGatherers moves it
     * back to the spawn; reversing these steps would put the effect at the spawn.
     */
    public void onGathererHitWorld() {
    	{
    		Effect effect = (Effect) actor_repository.getFreeActor(Actor.Type.GATHERER_EXPLOSION);
    		effect.reset(gatherer.getBody().getPosition().x, gatherer.getBody().getPosition().y, 1.0f);
    		effects.add(effect);
    	}
        setupGatherers();
        collect.onGathererDied();
        repository.play(Repository.SoundId.GATHERER_EXPLOSION);
    }

    @Override
    public void draw() {
        // The world mesh is drawn before the sprite batch, so actors appear on top of the tiles.
        world.draw();

        //-------------------------------------------------- Draw actors
        sprite_batch.begin();
        // Draw order sets layering: resources, then the gatherer, then flying resources, then
        // effects on top.
        camera.applyToSpriteBatch(sprite_batch);
        {
            for (int i = 0; i < resources.size; ++i) {
                resources.get(i).render(sprite_batch);
            }
            gatherer.render(sprite_batch);
            for (int i = 0; i < resources_collected.size; ++i) {
                resources_collected.get(i).render(sprite_batch);
            }
            for (int i = 0; i < effects.size; ++i) {
                effects.get(i).render(sprite_batch);
            }
        }
        sprite_batch.end();
    }


    @Override
    public void onResize(int x, int y, float aspect_ratio) {
        // Only the aspect ratio is passed on; the pixel size is not used.
        camera.resizeViewport(aspect_ratio);
    }

    public void touchAt(float x, float y) {
    }

    private class GatherInputProcessor extends InputAdapter {
        private Vector2          touch_position = new Vector2();


        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // Converts screen pixels to world coordinates before touchAt; returning true stops
            // later processors in the multiplexer from receiving the touch.
            touch_position.set(screenX, screenY);
            camera.pixelToWorldCoordinates(touch_position);

            touchAt(touch_position.x, touch_position.y);
            return true;
        }

        @Override
        public boolean keyDown(int keycode) {
            // Each of the four shoot keys fires once per press through collect. WASD set movement
            // flags that stay on until keyUp clears them.
            switch (keycode) {
                case Keys.E:
                case Keys.Q:
                case Keys.TAB:
                case Keys.DEL:
                    collect.shoot();
                    return true;

                case Keys.A:
                    gatherer.accelerateLeft(true);
                    return true;
                case Keys.D:
                    gatherer.accelerateRight(true);
                    return true;
                case Keys.W:
                    gatherer.accelerateUp(true);
                    return true;
                case Keys.S:
                    gatherer.accelerateDown(true);
                    return true;
            }
            return false;
        }


        @Override
        public boolean keyUp(int keycode) {
            // Only movement keys are handled on release; the shoot keys return false.
            switch (keycode) {
                case Keys.A:
                    gatherer.accelerateLeft(false);
                    return true;
                case Keys.D:
                    gatherer.accelerateRight(false);
                    return true;
                case Keys.W:
                    gatherer.accelerateUp(false);
                    return true;
                case Keys.S:
                    gatherer.accelerateDown(false);
                    return true;
            }
            return false;
        }

    }
}
