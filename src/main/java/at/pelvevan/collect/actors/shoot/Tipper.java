/*
 * Player-controlled character of the shooting stage: it walks, jumps, fires from a Magazine and is
 * knocked back and hurt on contact. Setters such as setLeft, setFireMouse and jump record input
 * between frames. update() first lets the superclass move the body, with move() applying walking
 * speed and push. It then turns held input into speed and shots, picks the animation state, and
 * copies the body position, facing and flash colour to the SideTipper sprite. setMagazine must be
 * called before firing or being hurt, since both paths use the magazine.
 */
package at.pelvevan.collect.actors.shoot;

import at.pelvevan.collect.Magazine;
import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;
import at.pelvevan.collect.actors.DynamicActor;
import at.pelvevan.collect.shoot.ShootWorld;
import at.pelvevan.collect.shoot.ShootWorldActors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.actors.ActorBase;
import com.pridavo.animatedobject.SideTipper;
import com.pridavo.collision.Body;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.AutoHidingSpriteTrack;
import com.pridavo.util.MathHelper;

public class Tipper extends FlippableWorldActor {

    private static final float ACCELERATION        = 6.0f;
    private static final float DECELERATION_WALKING = 5.0f;
    private static final float DECELERATION_JUMPING  = 2.0f;
    private static final float DECELERATION_PUSH     = 400.0f;
    
    private static final float MAX_ANIMATION_SPEED = 2.0f;
    
    private static final float FIRE_INTERVAL = 0.25f;
    private static final float FIRE_SPREAD   = 1.00f;
    private static final float FIRE_RECOIL   = 50.0f;
    
    private static final float HURT_DURATION = 1.0f;
    
    private SideTipper tipper;
    private AutoHidingSpriteTrack track;

    private boolean jumped;
    
    private float input_speed;
    private boolean input_left;
    private boolean input_right;
    private boolean input_fire_keyboard;
    private boolean input_fire_mouse;
    /**
     * Aim target for mouse fire; setFirePosition copies values into it rather than keeping the
     * caller's vector.
     */
    private Vector2 input_fire_position = new Vector2();
    
    private float fire_delay;
    
    private float hurt_duration;
    
    /**
     * Knock-back velocity from hits and recoil, added to movement in move() and faded toward zero
     * in steps of DECELERATION_PUSH * delta.
     */
    private float push_x;
    private float push_y;
    
    /**
     * Scratch vector shared by fire() and pushAwayFrom().
     */
    private Vector2 helper = new Vector2();

    private Magazine magazine;
    
    /**
     * The n* fields are the resting colour, matching the constructor's, and the f* fields the
     * current flash colour; flash weighs between them, falling from 1 to 0.
     */
    private float nr = 1.0f;
    private float ng = 0.8f;
    private float nb = 0.0f;
    private float na = 1.0f;
    private float fr = 1.0f;
    private float fg = 1.0f;
    private float fb = 1.0f;
    private float fa = 1.0f;
    private float flash = 0.0f;
    
    public Tipper(AssetRepository repository, String name, float size) {
        super(repository, name, size);
        
        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);
        
        tipper = new SideTipper(texture_atlas, size);
        tipper.setColor(1.0f, 0.8f, 0.0f, 1.0f);
        
        track = new AutoHidingSpriteTrack(texture_atlas.findRegion("particle_shadow1"), size, 20, size / 4);
        track.setColor(1.0f, 0.8f, 0.0f, 0.2f);
    }
    
    @Override
    public ActorBase.TypeBase getType() {
        return Actor.Type.TIPPER;
    }
    
    public void setMagazine(Magazine magazine) {
        this.magazine = magazine;
    }

    @Override
    public void reset(ShootWorld world, ShootWorldActors actors, float x, float y, float direction) {
        // All input and timers are cleared before super.reset, because that call already runs
        // update(0), and keys held in an earlier round must not carry over.
        track.clear();
        
        jumped = false;
        
        push_y = 0.0f;
        push_x = 0.0f;
        
        fire_delay = 0.0f;
        
        input_speed = 0.0f;
        input_fire_mouse = false;
        input_fire_keyboard = false;
        input_right = false;
        input_left = false;
        
        hurt_duration = 0.0f;
        
        flash = 0.0f;
        
        super.reset(world, actors, x, y, direction);
    }

    @Override
    public void render(SpriteBatch sprite_batch) {
        track.draw(sprite_batch);
        tipper.draw(sprite_batch);
    }
    
    @Override
    public void update(float delta) {
        super.update(delta);
        
        updateInput(delta);
        updateState();
        
        hurt_duration -= delta;
        flash = Math.max(0.0f, flash - delta);
        
        body.applyPositionTo(tipper);
        tipper.setScale(scale_x, 1.0f);
        tipper.update(delta);
        
        // Linear blend: with flash 0.5 and a red hit flash, green is 0.8 * 0.5 + 0 * 0.5 = 0.4;
        // flash falls by 1 per second, so each flash lasts one second.
        tipper.setColor(nr * (1.0f - flash) + fr * flash,
                        ng * (1.0f - flash) + fg * flash,
                        nb * (1.0f - flash) + fb * flash,
                        na * (1.0f - flash) + fa * flash);
        
        // The shadow track follows a point size / 5 above the body centre.
        track.setPosition(body.getX(), body.getY() + size / 5);
        track.update(delta);
    }
    
    @Override
    protected void move(float delta) {
        push_x = MathHelper.fadeToZero(push_x, DECELERATION_PUSH * delta);
        push_y = MathHelper.fadeToZero(push_y, DECELERATION_PUSH * delta);
        
        // Walking speed is the sprite's preferred speed times 4 times the magnitude of
        // input_speed, so full input 1.5 gives six times the preferred speed; push adds its own
        // velocity on both axes.
        body.setPosition(body.getX() + tipper.getPreferredSpeed() * Math.abs(input_speed) * 4.0f * delta + push_x * delta, body.getY() + push_y * delta);
    }
    
    private void updateInput(float delta) {
        if(input_left) {
            input_speed -= ACCELERATION * delta;
            // When reversing, speed drops at double rate: from 1.0 with delta 0.1, 1.0 - 0.6 = 0.4
            // is still positive, so a second step gives -0.2.
            if(input_speed > 0.0f) {
                input_speed -= ACCELERATION * delta;
            }
            // Speed stays within plus or minus 1.5, and the facing flips as soon as its sign
            // crosses over.
            input_speed = MathUtils.clamp(input_speed, -1.5f, 1.5f);
            
            if(input_speed < 0.0f && scale_change_target > 0.0f) {
                flipScale();
            }
        }
        else if(input_right) {
            input_speed += ACCELERATION * delta;
            if(input_speed < 0.0f) {
                input_speed += ACCELERATION * delta;
            }
            input_speed = MathUtils.clamp(input_speed, -1.5f, 1.5f);
            
            if(input_speed > 0.0f && scale_change_target < 0.0f) {
                flipScale();
            }
        }
        else {
            // Without input, speed fades more slowly in the air (2 per second) than on the ground
            // (5 per second), so jumps keep their momentum.
            if(falling) {
                input_speed = MathHelper.fadeToZero(input_speed, DECELERATION_JUMPING * delta);
            }
            else {
                input_speed = MathHelper.fadeToZero(input_speed, DECELERATION_WALKING * delta);
            }
        }
        
        // fire_delay keeps counting down while the player is not firing. Keyboard fire takes
        // precedence and shoots along the facing (0 or 180 degrees); mouse fire aims at the stored
        // position.
        fire_delay -= delta;
        if(fire_delay <= 0.0f) {
            if(input_fire_keyboard) {
                fire(scale_change_target > 0.0f ? 0.0f : 180.0f);
            }
            else if(input_fire_mouse) {
                fire(MathHelper.getAngleBetweenPositions(body.getPosition(), input_fire_position));
            }
        }
    }
    
    public boolean collideWith(Block block) {
        Body block_body = block.getBody();
        
        if(!body.collideWith(block_body)) {
            return false;
        }
        
        pushAwayFrom(block);
        
        return true;
    }
    
    private void fire(float angle) {
        if(magazine.getBullet()) {
            // Adds up to one degree of random spread either way.
            angle += MathUtils.random(-FIRE_SPREAD, FIRE_SPREAD);
            
            helper.set(1.0f, 0.0f);
            helper.rotate(angle);
            
            // Vector2.rotate takes degrees, and the dot with (1,0) is the cosine, so recoil is
            // horizontal only: 0 degrees pushes x by -50, 180 by +50, and straight up or down
            // gives none.
            push_x -= helper.dot(1.0f, 0.0f) * FIRE_RECOIL;
            
            actors.addEffect(Actor.Type.BULLET_FIRE, body.getX(), body.getY(), angle);
            actors.addBullet(body.getX(), body.getY(), angle);
            
            flash(0.9f, 0.6f, 0.0f, 1.0f);
            
            repository.play(Repository.SoundId.BULLET_FIRE);
        }
        else {
            repository.play(Repository.SoundId.OUT_OF_BULLETS);
            
            flash(0.7f, 0.7f, 0.5f, 1.0f);
        }
        
        // Set after both outcomes, so dry firing is also limited to one attempt every
        // FIRE_INTERVAL.
        this.fire_delay = FIRE_INTERVAL;
    }

    private void updateState() {
        // States are checked in priority order: hurt, airborne, idle, walking. In the air the
        // state switches to jump only above a vertical speed of 10, so near the top of a jump the
        // previous state stays.
        if(hurt_duration > 0.0f) {
            if(tipper.getState() != SideTipper.State.STATE_FLEE_SLOW) {
                tipper.setState(SideTipper.State.STATE_FLEE_SLOW);
            }
        }
        else if(falling) {
            if(Math.abs(falling_speed) > 10.0f) {
                if(tipper.getState() != SideTipper.State.STATE_JUMP) {
                    tipper.setState(SideTipper.State.STATE_JUMP);
                }
            }
        }
        else if(Math.abs(input_speed) < 0.1f) {
            // Idle and walk changes wait until a running fade finishes.
            if(tipper.getState() != SideTipper.State.STATE_IDLE && !tipper.isFading()) {
                tipper.setState(SideTipper.State.STATE_IDLE);
            }
        }
        else {
            if(tipper.getState() != SideTipper.State.STATE_WALK && !tipper.isFading()) {
                tipper.setState(SideTipper.State.STATE_WALK);
            }
            else {
                // Once walking, animation speed follows input: 0.25 gives 0.5 and 1.5 gives 3.
                tipper.setAnimationSpeed(Math.max(0.5f, Math.abs(input_speed) * 2.0f));
            }
        }
    }
    
    @Override
    public void flipScale() {
        // A flip already in progress is not restarted.
        if(scale_change) {
            return;
        }
        
        super.flipScale();
        
        // After a flip, speed is at least 0.5 in the new direction, e.g. 0.2 becomes -0.5 when
        // turning left.
        if(scale_change_target < 0.0f) {
            input_speed = Math.min(input_speed, -0.5f);
        }
        else {
            input_speed = Math.max(input_speed, 0.5f);
        }
    }
    
    @Override
    public void setFalling(boolean falling) {
        if(falling == this.falling) {
            return;
        }
        
        super.setFalling(falling);
        
        // Landing re-enables jump() and drops the vertical push.
        if(!falling) {
            jumped = false;
            push_y = 0.0f;
        }
    }
    
    @Override
    protected void onPathBlocked() {
        // Hitting a wall fades speed toward zero by a 0.5 step and cancels horizontal push.
        input_speed = MathHelper.fadeToZero(input_speed, 0.5f);
        push_x = 0.0f;
    }
    
    public void setLeft(boolean active) {
        input_left = active;
        
        // Facing turns on key press, before any speed builds up.
        if(active && scale_change_target > 0.0f) {
            flipScale();
        }
    }
    
    public void setRight(boolean active) {
        input_right = active;
        
        if(active && scale_change_target < 0.0f) {
            flipScale();
        }
    }
    
    public void jump() {
        // Allows one jump until setFalling(false) clears jumped. A jump is also refused while
        // falling_speed is at or below -100, which is the opposite sign of the jump impulse.
        if(jumped) {
            return;
        }
        
        if(falling_speed <= -100.0f) {
            return;
        }
        
        setFalling(true);
        
        // Jump impulse of 600 / 1.14, about 526.
        falling_speed = 100.0f * 6 / 1.14f;
        
        jumped = true;
        
        actors.addEffect(Actor.Type.JUMP_SMOKE, body.getX(), body.getBottom() + size / 5, scale_change_target);
        repository.play(Repository.SoundId.JUMP);
    }
    
    public void setFireKeyboard(boolean active) {
        input_fire_keyboard = active;
    }
    
    public void setFireMouse(boolean active) {
        input_fire_mouse = active;
    }
    
    public void setFirePosition(Vector2 position) {
        input_fire_position.set(position);
    }
    
    public void pushAwayFrom(DynamicActor actor) {
        Body actor_body = actor.getBody();
        
        helper.set(body.getPosition());
        helper.sub(actor_body.getPosition());
        
        // Push grows by three times the centre offset, with each axis capped at 100: an offset of
        // (10, -4) adds (30, -12).
        push_x = MathUtils.clamp(push_x + helper.x * 3.0f, -100.0f, 100.0f);
        push_y = MathUtils.clamp(push_y + helper.y * 3.0f, -100.0f, 100.0f);
        
        float distance = helper.len();
        
        // Shortens the offset by this body's bounding radius, so the point actor centre + helper
        // used for effects lies on the edge of this body facing the actor.
        helper.scl(Math.max(0.0f, distance - body.getBoundingRadius()) / distance);
        
        input_speed = 0.0f;
        falling_speed = 0.0f;
        
        flash(1.0f, 0.0f, 0.0f, 1.0f);
        
        // hurt_duration starts at 1 and counts down, so repeated contact costs bullets and plays
        // the hurt effect only after at least 0.25 seconds; the knock-back and flash above apply
        // on every call.
        if(hurt_duration <= HURT_DURATION - 0.25f) {
            actors.addEffect(Actor.Type.HURT, actor_body.getX() + helper.x, actor_body.getY() + helper.y, 1.0f);
            
            if(magazine.getRemainingBullets() > 0) {
                // Up to five bullets are lost and scattered as an explosion at the contact point.
                int bullets = Math.min(magazine.getRemainingBullets(), 5);
                
                magazine.removeBullets(bullets);
                
                actors.addBulletExplosion(bullets, actor_body.getX() + helper.x, actor_body.getY() + helper.y, 1.0f);
            }
            
            repository.play(Repository.SoundId.HURT);
            hurt_duration = HURT_DURATION;
        }
    }
    
    public void flash(float r, float g, float b, float a) {
        fr = r;
        fg = g;
        fb = b;
        fa = a;
        
        // Restarts the blend from the full flash colour; update() fades it out.
        flash = 1.0f;
    }

}
