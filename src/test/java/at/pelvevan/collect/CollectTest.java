/*
 * Drives the whole game through HeadlessGame, frame by frame, and checks its rules end to end:
 * walking and jumping, firing and cell-by-cell invader damage, block hits, a magazine kept between
 * 0 and 50 bullets, world switching, gather pickups and crashes, victory and restart, resizing,
 * frame capping and the level loaders. JUnit builds a new instance for each test method, so every
 * field here comes from a fresh HeadlessGame and a freshly created Collect. Private state is read
 * by reflection through field(), and sound checks count play calls on the sounds that HeadlessGame
 * records by file name.
 */
package at.pelvevan.collect;

import static at.pelvevan.collect.HeadlessGame.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.pelvevan.collect.actors.Actor;
import at.pelvevan.collect.actors.effects.AmmoExplosion;
import at.pelvevan.collect.actors.gather.Gatherer;
import at.pelvevan.collect.actors.gather.Resource;
import at.pelvevan.collect.actors.shoot.Invader;
import at.pelvevan.collect.actors.shoot.Tipper;
import at.pelvevan.collect.gather.GatherWorld;
import at.pelvevan.collect.gather.GatherWorldLoader;
import at.pelvevan.collect.shoot.ShootWorld;
import at.pelvevan.collect.shoot.ShootWorldActors;
import at.pelvevan.collect.shoot.ShootWorldLoader;
import at.pelvevan.collect.shoot.ShootWorldScreen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorRepository;
import com.pridavo.collision.Body;
import com.pridavo.gfx.ProportionalCamera;
import org.junit.jupiter.api.Test;

class CollectTest {
    private final HeadlessGame game = new HeadlessGame();
    private final Collect collect = game.collect;
    /**
     * Reflection reads the private screens, so a renamed field fails here with
     * IllegalArgumentException rather than at compile time.
     */
    private final ShootWorldScreen shoot_screen = field(collect, "shoot_world_screen");
    private final at.pelvevan.collect.gather.GatherWorldScreen gather_screen = field(collect, "gather_world_screen");
    /**
     * Both tipper and actors are read once at construction; tests that restart the game rely on
     * the same actor objects staying in place.
     */
    private final ShootWorldActors actors = game.shootActors();
    private final Tipper tipper = actors.tipper;

    /**
     * An icon counts as shown only when its alpha is exactly 1; any partly faded icon counts as
     * hidden.
     */
    private int visibleBulletIcons() {
        Array<Image> icons = field(field(collect, "ui"), "bullet_icons");
        int visible = 0;
        for (Image icon : icons) {
            visible += icon.getColor().a == 1 ? 1 : 0;
        }
        return visible;
    }

    /**
     * Takes invaders from the front of the list by index, then renders a single frame before the
     * caller checks any counts.
     */
    private void killInvaders(int count) {
        for (int i = 0; i < count; ++i) {
            actors.remove(actors.invaders.get(i));
        }
        game.run(1 / 60f);
    }

    @Test
    void startsOnTheShootWorldWithTwentyFiveBullets() {
        // One second is 60 rendered frames, because run turns seconds into frames at 60 per
        // second.
        game.run(1);

        // HeadlessGame.input holds whatever processor the game last installed, so this shows that
        // the shoot screen starts with the controls.
        assertSame(shoot_screen.getInputProcessor(), HeadlessGame.input);
        assertEquals(3, shoot_screen.getRemainingInvaders());
        assertEquals(25, collect.getRemainingBullets());
        assertEquals(25, visibleBulletIcons());
        // Startup itself is not counted as a world switch.
        assertEquals(0, game.plays("switch_world.wav"));
    }

    @Test
    void tipperWalksBothWaysTurnsAndJumpsBackOntoTheFloor() {
        float x = tipper.getBody().getX();
        float floor_y = tipper.getBody().getY();

        // Holding the key for one second is 60 frames with the key down. The tipper must cover
        // more than 100 px, face right (scale_x 1) and stay on the floor.
        game.hold(Keys.D, 1);
        assertTrue(tipper.getBody().getX() > x + 100);
        assertEquals(1f, (float) field(tipper, "scale_x"));
        assertEquals(floor_y, tipper.getBody().getY(), 0.01f);

        x = tipper.getBody().getX();
        // The arrow key walks too, and a leftward walk mirrors the sprite with scale_x -1.
        game.hold(Keys.LEFT, 1);
        assertTrue(tipper.getBody().getX() < x - 100);
        assertEquals(-1f, (float) field(tipper, "scale_x"));

        // A press lasts one frame. After 0.3 s (18 frames) the body must be more than 60 px above
        // the floor, and 1.5 s later it must be back on it.
        game.press(Keys.SPACE);
        game.run(0.3f);
        assertTrue(tipper.getBody().getY() > floor_y + 60);
        assertEquals(1, game.plays("jump.wav"));
        game.run(1.5f);
        assertEquals(floor_y, tipper.getBody().getY(), 0.5f);
    }

    @Test
    void firingTakesABulletAShotAndKillsTheInvaderCellByCell() {
        Invader target = actors.invaders.get(1);
        Array<Body> cells = field(target, "active_sub_bodies");
        int cell_count = cells.size;

        // Touch coordinates are screen pixels, with y counted down from the top of the 720-high
        // window.
        HeadlessGame.input.touchDown(620, 140, 0, 0);
        game.run(1 / 60f);
        // A single frame is enough for the shot to take a bullet, spawn one bullet actor and play
        // the fire sound.
        assertEquals(24, collect.getRemainingBullets());
        assertEquals(1, actors.bullets.size);
        assertEquals(1, game.plays("bullet_fire.wav"));

        game.run(1);
        assertTrue(cells.size < cell_count);
        // Re-aims at most 40 times at 0.25 s each, so the invader gets at most 10 seconds of fire
        // before the assert fails.
        for (int i = 0; i < 40 && actors.invaders.contains(target, true); ++i) {
            // aims at a cell that is left
            Vector2 cell = target.getBody().getPosition().cpy().add(cells.first().getPosition());
            // The cell position is taken relative to the invader body, so the two are added. The y
            // value is flipped with 720 - y to turn world height into screen rows.
            HeadlessGame.input.touchDragged((int) cell.x, 720 - (int) cell.y, 0);
            game.run(0.25f);
        }
        // Releasing the touch stops the fire, so later frames spend no more bullets.
        HeadlessGame.input.touchUp(620, 140, 0, 0);
        assertFalse(actors.invaders.contains(target, true));
        assertEquals(2, shoot_screen.getRemainingInvaders());
        assertEquals(1, game.plays("invader_explosion.wav"));
    }

    @Test
    void anEmptyMagazineFiresNothingButTheOutOfBulletsFlash() {
        // Empties the magazine by removing all 25 starting bullets.
        collect.removeBullets(25);
        HeadlessGame.input.touchDown(620, 140, 0, 0);
        game.run(1);

        assertEquals(0, actors.bullets.size);
        assertEquals(0, game.plays("bullet_fire.wav"));
        // Holding the trigger for 60 frames with no bullets never fires, but the empty sound plays
        // four times.
        assertEquals(4, game.plays("out_of_bullets.wav"));
    }

    @Test
    void invadersThrowABlockEveryFourSecondsAndABlockPushesTheTipper() {
        // Four seconds is 240 frames. Each of the three invaders throws once in that time, giving
        // three fire sounds.
        game.run(4);
        assertEquals(3, game.plays("block_fire.wav"));

        float x = tipper.getBody().getX();
        // Puts a block 60 px to the tipper's right at the same height, so the push should move the
        // tipper left.
        actors.addBlock(x + 60, tipper.getBody().getY(), 180);
        game.run(0.2f);

        assertTrue(tipper.getBody().getX() < x - 5);
        // A block hit with a full magazine costs five bullets: 25 - 5 = 20.
        assertEquals(20, collect.getRemainingBullets());
        assertEquals(1, game.plays("hurt.wav"));
    }

    @Test
    void aBlockHitCostsAtMostFiveBulletsAndNothingWhenEmpty() {
        // Leaves 3 bullets. The hit takes min(5, 3) = 3, which empties the magazine and pushes an
        // AmmoExplosion as the newest effect.
        collect.removeBullets(22);
        tipper.pushAwayFrom(actors.invaders.get(0));
        assertEquals(0, collect.getRemainingBullets());
        assertTrue(actors.effects.peek() instanceof AmmoExplosion);

        // Waiting one second lets the 0.25 s window from the first hit pass, so the next hit
        // counts in full. Clearing the effects then shows that an empty magazine spawns no
        // AmmoExplosion.
        game.run(1);
        actors.resetEffects();
        tipper.pushAwayFrom(actors.invaders.get(0));
        assertEquals(0, collect.getRemainingBullets());
        for (Object effect : actors.effects) {
            assertFalse(effect instanceof AmmoExplosion);
        }

        // a second hit within 0.25 s only pushes
        collect.addBullet();
        tipper.pushAwayFrom(actors.invaders.get(0));
        assertEquals(1, collect.getRemainingBullets());
    }

    @Test
    void switchKeysSwapTheWorldsWithASound() {
        // E moves control to the gather screen, and TAB moves it back. Each switch plays the sound
        // once.
        game.press(Keys.E);
        assertSame(gather_screen.getInputProcessor(), HeadlessGame.input);
        assertEquals(1, game.plays("switch_world.wav"));

        game.press(Keys.TAB);
        assertSame(shoot_screen.getInputProcessor(), HeadlessGame.input);
        assertEquals(2, game.plays("switch_world.wav"));
    }

    @Test
    void gathererPicksUpResourcesAndACrashBringsBackAnInvader() {
        killInvaders(1);
        assertEquals(2, shoot_screen.getRemainingInvaders());
        // a dead invader waits for its resurrection outside the pool
        ActorRepository pool = field(collect, "actor_repository");
        // The pool must hand out some other invader object than the dead one waiting to come back.
        assertNotSame(actors.dead_invaders.first(), pool.getFreeActor(Actor.Type.INVADER));

        // Q is a third switch key; it moves play to the gather world.
        game.press(Keys.Q);
        Array<Resource> resources = field(gather_screen, "resources");
        assertEquals(25, resources.size);

        Gatherer gatherer = field(gather_screen, "gatherer");
        Vector2 spawn = gatherer.getBody().getPosition().cpy();
        // Moving a resource onto the gatherer's spawn point makes the next frame pick it up: one
        // more bullet (25 to 26) and one fewer resource (25 to 24).
        resources.first().resetAt(spawn.x, spawn.y);
        game.run(1 / 60f);
        assertEquals(26, collect.getRemainingBullets());
        assertEquals(24, resources.size);
        assertEquals(1, game.plays("resource_pickup.wav"));

        // Flying up for four seconds ends in a crash. The crash resets the gatherer to its spawn
        // and brings back the invader killed earlier, so three are left again.
        game.hold(Keys.W, 4);
        assertEquals(1, game.plays("gatherer_explosion.wav"));
        assertEquals(spawn, gatherer.getBody().getPosition());
        assertEquals(3, shoot_screen.getRemainingInvaders());

        // finished pickup and crash effects go back to the pool
        game.run(4);
        // Four more seconds let every pickup and crash effect finish and leave the list.
        assertEquals(0, ((Array<?>) field(gather_screen, "effects")).size);
    }

    @Test
    void victoryNeedsNoInvadersAndFiftyBulletsShowsTheTimeAndAClickRestarts() {
        // With no invaders left, 24 added bullets give 49, which is one short of the 50 that
        // victory needs.
        killInvaders(3);
        for (int i = 0; i < 24; ++i) {
            collect.addBullet();
        }
        game.run(1);
        assertFalse((boolean) field(collect, "overlay_active"));

        // The 50th bullet triggers victory on the next frame. The overlay then becomes the input
        // processor.
        collect.addBullet();
        game.run(1);
        VictoryOverlay overlay = field(collect, "victory_overlay");
        assertSame(overlay, HeadlessGame.input);
        Label time = field(overlay, "time_label");
        // About two seconds have passed (the kill frame plus two one-second runs), so the label
        // may read 00:01.xx or 00:02.xx. The label text is used as the failure message.
        assertTrue(time.getText().toString().matches("00:0[12]\\.\\d\\d"), time.getText().toString());

        Image image = field(overlay, "image");
        // Clicks the centre of the image by converting from image space to stage space to screen
        // space.
        Vector2 click = overlay.stageToScreenCoordinates(image.localToStageCoordinates(new Vector2(image.getWidth() / 2, image.getHeight() / 2)));
        overlay.touchDown((int) click.x, (int) click.y, 0, 0);
        overlay.touchUp((int) click.x, (int) click.y, 0, 0);

        // The restart brings back the starting state: shoot controls, 25 bullets, three invaders
        // and a timer of zero.
        assertSame(shoot_screen.getInputProcessor(), HeadlessGame.input);
        assertEquals(25, collect.getRemainingBullets());
        assertEquals(3, shoot_screen.getRemainingInvaders());
        assertEquals(0f, (float) field(collect, "time"));
    }

    @Test
    void resizingKeepsBothWorldsInViewAndClicksOnTarget() {
        // The mocked Graphics reads HeadlessGame.width live, so it is set together with the resize
        // call.
        HeadlessGame.width = 1920;
        collect.resize(1920, 720);
        ProportionalCamera camera = shoot_screen.getCamera();
        assertEquals(1920, camera.viewportWidth, 0.01f);
        assertEquals(720, camera.viewportHeight, 0.01f);
        // On the 1920-wide window, the screen centre (960, 360) maps to world point (640, 360).
        HeadlessGame.input.touchDown(960, 360, 0, 0);
        assertEquals(new Vector2(640, 360), field(tipper, "input_fire_position"));

        HeadlessGame.width = 1280;
        HeadlessGame.height = 1024;
        collect.resize(1280, 1024);
        assertEquals(1280, gather_screen.getCamera().viewportWidth, 0.01f);
        assertEquals(1024, gather_screen.getCamera().viewportHeight, 0.01f);
        Stage ui = field(collect, "ui");
        // The UI camera stays centred on half the stage height after a resize.
        assertEquals(ui.getHeight() / 2, ui.getCamera().position.y, 0.01f);
        HeadlessGame.width = 640;
        // A 640x1024 window keeps its 5:8 aspect with the view at least 1280 wide. Since 1280 /
        // 640 = 2, the height becomes 1024 * 2 = 2048.
        collect.resize(640, 1024);
        assertEquals(1280, gather_screen.getCamera().viewportWidth, 0.01f);
        assertEquals(2048, gather_screen.getCamera().viewportHeight, 0.01f);
    }

    @Test
    void aLongFrameRunsAtMostFifteenStepsOfTheGame() {
        // A reported frame time of two seconds is capped. The clock advances 0.25 s, which is 15
        // steps of 1/60 s.
        HeadlessGame.delta = 2;
        game.run(1 / 60f);
        assertEquals(0.25f, (float) field(collect, "time"), 0.001f);
    }

    @Test
    void theMagazineStaysBetweenNoneAndFifty() {
        // 25 + 30 = 55 bullets, which is capped at 50.
        for (int i = 0; i < 30; ++i) {
            collect.addBullet();
        }
        assertEquals(50, collect.getRemainingBullets());
        // Removing more bullets than are held stops at zero, and getBullet then reports failure.
        collect.removeBullets(60);
        assertEquals(0, collect.getRemainingBullets());
        assertFalse(collect.getBullet());
    }

    @Test
    void levelLoadersRefuseAnImageOfTheWrongSize() {
        ShootWorld shoot_world = field(shoot_screen, "world");
        // The stones texture has the wrong size for a level, so load returns false and the three
        // invaders already loaded stay.
        assertFalse(new ShootWorldLoader(shoot_world, actors).load("textures/stones.png"));
        assertEquals(3, actors.invaders.size);

        GatherWorld gather_world = field(gather_screen, "world");
        assertFalse(new GatherWorldLoader(gather_world).load("textures/stones.png"));
        // The gather world also refuses the image, and the cell checked keeps its stone type.
        assertEquals(GatherWorld.CellType.TYPE_STONE, gather_world.getCellTypeAt(130, 620));
    }
}
