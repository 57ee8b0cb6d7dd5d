/*
 * Unit tests for the engine classes used by the game: image and sprite trails, the rolling
 * highscore, actor pools, circle bodies, MathHelper, flash sprites, the side tipper and sprite
 * tracks. The constructor installs the HeadlessGame Gdx setup, so textures, atlases and shaders
 * can be made without a window. Drawing goes to a Mockito SpriteBatch. Tests measure it either by
 * counting every recorded call with draws() or by capturing the 20-float vertex arrays passed to
 * draw.
 */
package com.pridavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import at.pelvevan.collect.HeadlessGame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.actors.ActorBase;
import com.pridavo.actors.ActorFactoryBase;
import com.pridavo.actors.ActorRepository;
import com.pridavo.animatedobject.SideTipper;
import com.pridavo.collision.CircleBody;
import com.pridavo.gfx.ColoredImageTrack;
import com.pridavo.gfx.ColoredSpriteTrack;
import com.pridavo.gfx.FadingImageTrack;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.gfx.Footsteps;
import com.pridavo.gfx.Highscore;
import com.pridavo.gfx.ImageTrack;
import com.pridavo.gfx.Loader;
import com.pridavo.gfx.SpriteTrack;
import com.pridavo.util.MathHelper;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class EngineTest {
    /**
     * Each test gets its own batch, because JUnit makes a new instance per method.
     */
    private final SpriteBatch batch = mock(SpriteBatch.class);

    EngineTest() {
        HeadlessGame.installGdx();
    }

    /**
     * Counts every call on the batch, not only draw, so a test must clear the record or start
     * fresh before it counts.
     */
    private int draws() {
        return org.mockito.Mockito.mockingDetails(batch).getInvocations().size();
    }

    @Test
    void trailsFollowAMovingPointAndHighscoreRollsToItsScore() {
        TextureRegion region = new TextureRegion(Loader.getDummyTexture());
        // Five trail kinds share the same constructor arguments, so each is driven along one path
        // under the same conditions.
        ImageTrack[] trails = { new ImageTrack(region, 10, 8, 10), new ColoredImageTrack(region, 10, 8, 10), new FadingImageTrack(region, 10, 8, 10),
                                new Footsteps(region, 10, 8, 10), new ColoredSpriteTrack(region, 10, 8, 10) };
        for (ImageTrack trail : trails) {
            clearInvocations(batch);
            // Moves the trail across 41 positions, from 0 to 200 in steps of 5, and renders after
            // each move.
            for (int x = 0; x <= 200; x += 5) {
                trail.setPosition(x, 0);
                trail.render(batch, 1 / 60f);
            }
            // The simple class name serves as the failure message, so it shows which trail kind
            // drew too little.
            assertTrue(draws() > 20, trail.getClass().getSimpleName());
        }
        // a single step is reused on every move
        ImageTrack single = new ImageTrack(region, 10, 1, 10);
        single.clear();
        single.setPosition(50, 0);
        single.render(batch, 1 / 60f);
        single.setPosition(100, 0);
        single.render(batch, 1 / 60f);
        // After two moves, the single-step track still holds its step.
        assertFalse(single.isEmpty());

        Highscore highscore = new Highscore(new Texture(16, 160, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888), 16);
        highscore.setScore(1234);
        for (int i = 0; i < 60; ++i) {
            highscore.render(batch, 1 / 60f);
        }
        ArgumentCaptor<float[]> vertices = ArgumentCaptor.forClass(float[].class);
        // Twenty floats make one quad: four vertices of x, y, colour, u and v each.
        verify(batch, atLeast(9)).draw(any(Texture.class), vertices.capture(), eq(0), eq(20));
        float[] last_digit = vertices.getValue();
        // The last quad drawn is digit 4 of 1234. On the 160-pixel-tall texture its v range runs
        // from 64/160 = 0.4 to 80/160 = 0.5.
        assertEquals(0.4f, last_digit[Batch.V2], 0.001f);
        assertEquals(0.5f, last_digit[Batch.V1], 0.001f);
    }

    /**
     * An empty marker type; pools are told apart by instance identity.
     */
    private static class TestType implements ActorBase.TypeBase {
    }

    private static class TestActor implements ActorBase {
        final ActorBase.TypeBase type;

        TestActor(ActorBase.TypeBase type) {
            this.type = type;
        }

        public ActorBase.TypeBase getType() {
            return type;
        }
    }

    @Test
    void actorPoolsFillPerKindHandOutAndTakeBack() {
        final TestType made = new TestType();
        final TestType unmade = new TestType();
        // The factory makes nothing for unmade, so that type's pool stays empty and getFreeActor
        // returns null.
        ActorRepository repository = new ActorRepository(new ActorFactoryBase(null) {
            public ActorBase create(ActorBase.TypeBase type) {
                return type == made ? new TestActor(type) : null;
            }
        }, new ActorBase.TypeBase[] { made, unmade });

        // The first call prepares a pool and returns true; the second finds nothing left to
        // prepare and returns false.
        assertTrue(repository.prepareNextActorPool());
        assertFalse(repository.prepareNextActorPool());
        assertNull(repository.getFreeActor(unmade));

        ActorBase first = repository.getFreeActor(made);
        for (int i = 0; i < 3; ++i) {
            repository.getFreeActor(made);
        }
        // After four actors are taken, the fifth is still a different object from the first.
        ActorBase fifth = repository.getFreeActor(made);
        assertNotSame(first, fifth);
        repository.addFreeActor(first);
        // An actor handed back with addFreeActor is the next one given out for its type.
        assertSame(first, repository.getFreeActor(made));
    }

    @Test
    void bodiesOverlapByTheirCirclesAndPlaceSpritesOnTheirCentre() {
        CircleBody a = new CircleBody(10);
        CircleBody b = new CircleBody(5, 0);
        a.setPosition(100, 50);
        // Each edge is the centre plus or minus the radius of 10.
        assertEquals(90, a.getLeft());
        assertEquals(110, a.getRight());
        assertEquals(60, a.getTop());
        assertEquals(40, a.getBottom());

        // Moving the vector from getPosition moves the body itself.
        b.getPosition().set(114, 50);
        // The centres are 14 apart, less than the radius sum 10 + 5 = 15, so each body reports the
        // overlap.
        assertTrue(a.collideWith(b));
        assertTrue(b.collideWith(a));
        b.setPosition(115, 50);
        // At exactly 15 apart the bodies only touch, and touching does not count as colliding.
        assertFalse(a.collideWith(b));

        Sprite sprite = new Sprite(Loader.getDummyTexture());
        sprite.setSize(20, 40);
        a.applyPositionTo(sprite);
        // A 20x40 sprite centred on (100, 50) gets its lower-left corner at (90, 30).
        assertEquals(new Vector2(90, 30), new Vector2(sprite.getX(), sprite.getY()));
        a.applyPositionTo(sprite, -8, 8);
        // The offsets (-8, 8) shift that corner to (82, 38).
        assertEquals(new Vector2(82, 38), new Vector2(sprite.getX(), sprite.getY()));
    }

    @Test
    void fadeToZeroNeverPassesZeroAndAnglesAreInDegrees() {
        assertEquals(1, MathHelper.fadeToZero(3, 2));
        assertEquals(0, MathHelper.fadeToZero(3, 5));
        assertEquals(-2, MathHelper.fadeToZero(-3, 1));
        assertEquals(0, MathHelper.fadeToZero(-3, 5));

        Vector2 from = new Vector2(10, 10);
        assertEquals(0, MathHelper.getAngleBetweenPositions(from, new Vector2(20, 10)), 0.01f);
        assertEquals(90, MathHelper.getAngleBetweenPositions(from, new Vector2(10, 30)), 0.01f);
        // atan2 gives results in (-180, 180], so a point down and to the left of the start comes
        // out as -135 rather than 225.
        assertEquals(-135, MathHelper.getAngleBetweenPositions(from, new Vector2(0, 0)), 0.01f);
    }

    @Test
    void flashSpriteIsCompleteBeforeItsStartAndAfterItsDuration() {
        FlashSprite flash = new FlashSprite(new TextureRegion(Loader.getDummyTexture()), 10);
        flash.setDuration(0.5f);
        flash.setFlashScale(-0.5f);
        // A flash that has not started counts as complete and draws nothing.
        assertTrue(flash.isComplete());
        flash.draw(batch);
        assertEquals(0, draws());

        flash.start();
        flash.update(0.25f);
        assertFalse(flash.isComplete());
        // Halfway through the 0.5 s duration, the scale is 1 + (-0.5 * 0.5) = 0.75, reaching 0.5
        // at the end.
        assertEquals(0.75f, flash.getScaleX(), 0.001f);
        flash.draw(batch);
        assertEquals(1, draws());

        flash.update(0.25f);
        assertTrue(flash.isComplete());
        assertEquals(0.5f, flash.getScaleX(), 0.001f);
    }

    @Test
    void sideTipperSpeedFollowsItsFacingAndAStateChangeFades() {
        // HeadlessFiles resolves internal paths, so the real game atlas loads here.
        TextureAtlas atlas = new TextureAtlas(com.badlogic.gdx.Gdx.files.internal("texturemaps/shoot.atlas"));
        SideTipper tipper = new SideTipper(atlas, 50);
        assertTrue(tipper.getPreferredSpeed() > 0);
        tipper.setScale(-1, 1);
        // A mirrored tipper reports the opposite of the preferred speed that an unmirrored one
        // reports.
        assertEquals(-tipper.getPreferredSpeed(), new SideTipper(atlas, 50).getPreferredSpeed());

        tipper.setState(SideTipper.State.STATE_WALK);
        // Changing state starts a fade, and one second of update is enough to finish it.
        assertTrue(tipper.isFading());
        tipper.update(1);
        assertFalse(tipper.isFading());
        assertSame(SideTipper.State.STATE_WALK, tipper.getState());
    }

    @Test
    void spriteTrackStepsTurnAlongTheirPath() {
        SpriteTrack track = new SpriteTrack(new TextureRegion(Loader.getDummyTexture()), 10, 4, 10);
        assertTrue(track.isEmpty());
        track.setPosition(0, 0);
        // Clearing after the first position keeps (0, 0) as the place from which steps are
        // measured.
        track.clear();
        track.setPosition(0, 15);
        assertEquals(1, track.update(0));
        track.setPosition(0, 45);
        // Moving on to y = 45 brings the reported step count to 3.
        assertEquals(3, track.update(0));
        assertFalse(track.isEmpty());

        ArgumentCaptor<float[]> vertices = ArgumentCaptor.forClass(float[].class);
        track.draw(batch);
        // Each step is drawn as one 20-float quad; the last one captured is checked for its turn.
        verify(batch, atLeast(4)).draw(any(Texture.class), vertices.capture(), eq(0), eq(20));
        float[] v = vertices.getValue();
        // turned 90 degrees: the sprite's first corner lies to the lower right of its centre
        assertTrue(v[Batch.X1] > v[Batch.X3] && v[Batch.Y1] < v[Batch.Y3]);

        track.clear();
        // Clearing removes every step, and the track reports itself empty again.
        assertTrue(track.isEmpty());
    }
}
