/*
 * Stationary enemy built from a 4x4 grid of sensor circles that bobs up and down around its spawn
 * point, drops a block every few seconds and loses one cell per bullet hit. reset() picks a random
 * hover phase and fire delay, then knocks out mirrored pairs of cells. render draws the outline
 * sprite plus one cell sprite per surviving cell. collideWith(Bullet) tests the outer circle
 * first, then the surviving cells, and the invader removes itself once no cell is left.
 */
package at.pelvevan.collect.actors.shoot;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;
import at.pelvevan.collect.shoot.ShootWorld;
import at.pelvevan.collect.shoot.ShootWorldActors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pridavo.actors.ActorBase;
import com.pridavo.collision.Body;
import com.pridavo.collision.CircleBody;
import com.pridavo.game.AssetRepository;

public class Invader extends ShootWorldActor {

    private static final int CELL_COUNT_X = 4;
    private static final int CELL_COUNT_Y = 4;
    
    private static final float HOVER_DISTANCE = 20.0f;
    private static final float FIRE_INTERVAL = 4.0f;
    
    private Sprite sprite;
    private Sprite sprite_cell;
    
    /**
     * Cells hold offsets relative to the invader centre and are indexed x * 4 + y by the
     * constructor loop; active_sub_bodies is the surviving subset that reset() rebuilds.
     */
    private Array<Body> all_sub_bodies = new Array<Body>();
    private Array<Body> active_sub_bodies = new Array<Body>();
    
    /**
     * Scratch list of cell indices to knock out, reused on every reset.
     */
    private IntArray index_helper = new IntArray();
    
    private Vector2 original_position = new Vector2();
    
    private float hover_progress;
    private float fire_delay;
    
    public Invader(AssetRepository repository, String name, float size) {
        super(repository, name, size);
        
        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);
        // With 4 columns and 4 rows the width equals size, so each cell is size / 4 square; a
        // circle radius of 0.6 cell widths makes neighbouring cells overlap.
        float width = size * CELL_COUNT_X / CELL_COUNT_Y;
        float height = size;
        
        float cell_width = width / CELL_COUNT_X;
        float cell_height = height / CELL_COUNT_Y;
        
        body.setWeight(0.0f);
        
        for(int x = 0; x < CELL_COUNT_X; ++x) {
            for(int y = 0; y < CELL_COUNT_Y; ++y) {
                Body sub_body = new CircleBody(cell_width * 0.6f);
                // Offsets are centred on the invader: for size 40, cell (0,0) sits at (-15,-15)
                // and cell (3,3) at (15,15).
                sub_body.setPosition(-width / 2 + (x + 0.5f) * cell_width, -height / 2 + (y + 0.5f) * cell_height);
                sub_body.setSensor(true);
                all_sub_bodies.add(sub_body);
            }
        }
        
        sprite = new Sprite(texture_atlas.findRegion("invader"));
        sprite.setSize(width * 1.4f, height * 1.4f);
        sprite.setOriginCenter();
        sprite.setColor(0.4f, 0.0f, 0.0f, 1.0f);
        
        sprite_cell = new Sprite(texture_atlas.findRegion("invader_cell"));
        sprite_cell.setSize(cell_width, cell_height);
        sprite_cell.setOriginCenter();
        sprite_cell.setColor(1.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public ActorBase.TypeBase getType() {
        return Actor.Type.INVADER;
    }
    
    @Override
    public void reset(ShootWorld world, ShootWorldActors actors, float x, float y, float direction) {
        // Stored before super.reset, because its update(0) call runs move(), which places the body
        // from original_position.
        original_position.set(x, y);
        
        reset();
        
        super.reset(world, actors, x, y, direction);
    }

    public void reset() {
        // A random starting phase keeps several invaders from bobbing in step.
        hover_progress = MathUtils.random(100.0f);
        fire_delay     = MathUtils.random(FIRE_INTERVAL);
        
        active_sub_bodies.clear();
        active_sub_bodies.addAll(all_sub_bodies);
        
        int remove_cell_count = MathUtils.random(4, 6);
        
        index_helper.clear();
        for(int idx = 0; idx < remove_cell_count; ++idx) {
            // active_sub_bodies still holds all 16 cells here, so this index also addresses
            // all_sub_bodies. Its partner 15 - idx is the cell mirrored through the centre, e.g. 1
            // (x 0, y 1) pairs with 14 (x 3, y 2). Because 15 is odd, a cell is never its own
            // partner. A pick that is already in the list is skipped, so 4 to 6 attempts remove
            // between 2 and 12 cells, always in pairs.
            int body_idx = MathUtils.random(0, active_sub_bodies.size - 1);
            if(!index_helper.contains(body_idx)) {
                index_helper.add(body_idx);
                index_helper.add(all_sub_bodies.size - body_idx - 1);
            }
        }
        
        // Removing from the highest index down keeps the lower indices valid while the list
        // shrinks.
        index_helper.sort();
        for(int idx = index_helper.size - 1; idx >= 0; --idx) {
            active_sub_bodies.removeIndex(index_helper.get(idx));
        }
    }

    @Override
    public void render(SpriteBatch sprite_batch) {
        body.applyPositionTo(sprite);
        // Pulses the outline by up to 3.5% in scale, at 3.1 times the bob frequency.
        sprite.setScale(1.0f + MathUtils.sin(hover_progress * 3.1f) * 0.035f);
        sprite.draw(sprite_batch);
        
        for(int idx = 0; idx < active_sub_bodies.size; ++idx) {
            Body active_body = active_sub_bodies.get(idx);
            body.applyPositionTo(sprite_cell, active_body.getX(), active_body.getY());
            sprite_cell.draw(sprite_batch);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        
        {
            fire_delay -= delta;
            if(fire_delay <= 0.0f) {
                // Fires one block in a random direction every FIRE_INTERVAL seconds; the delay
                // restarts from the full interval and drops any overshoot.
                actors.addBlock(body.getX(), body.getY(), MathUtils.random(360.0f));
                actors.addEffect(Actor.Type.BLOCK_FIRE, body.getX(), body.getY(), 1.0f);
                repository.play(Repository.SoundId.BLOCK_FIRE, 0.25f);
                fire_delay = FIRE_INTERVAL;
            }
        }
        
    }

    @Override
    protected void move(float delta) {
        hover_progress += delta;
        // Moves up to HOVER_DISTANCE above and below the spawn point; hover_progress advances one
        // radian per second.
        body.setPosition(original_position.x, original_position.y + MathUtils.sin(hover_progress) * HOVER_DISTANCE);
    }

    @Override
    protected void collideWithWorld() {
        // no-op
    }
    
    public boolean collideWith(Bullet bullet) {
        Body bullet_body = bullet.getBody();
        
        // Cheap test against the outer circle first; the cells are checked only on a hit.
        if(!body.collideWith(bullet_body)) {
            return false;
        }
        
        for(int idx = 0; idx < active_sub_bodies.size; ++idx) {
            Body active_body = active_sub_bodies.get(idx);
            float orig_x = active_body.getX();
            float orig_y = active_body.getY();
            
            // Each cell is shifted into world coordinates just for the test and then put back,
            // since render and later tests rely on the local offset.
            float absolute_x = orig_x + body.getX();
            float absolute_y = orig_y + body.getY();
            
            active_body.setPosition(absolute_x, absolute_y);
            boolean collision = active_body.collideWith(bullet_body);
            active_body.setPosition(orig_x, orig_y);
            
            // Only the first cell hit is removed, so one bullet destroys at most one cell; a
            // bullet inside the outline but over a gap returns false.
            if(collision) {
                actors.addEffect(Actor.Type.INVADER_CELL_EXPLOSION, absolute_x, absolute_y, 1.0f);
                active_sub_bodies.removeIndex(idx);
                
                if(active_sub_bodies.size == 0) {
                    explode();
                }
                
                return true;
            }
        }
        
        return false;
    }

    private void explode() {
        actors.addEffect(Actor.Type.INVADER_EXPLOSION, body.getX(), body.getY(), 1.0f);
        actors.remove(this);
        
        repository.play(Repository.SoundId.INVADER_EXPLOSION);
    }

}
