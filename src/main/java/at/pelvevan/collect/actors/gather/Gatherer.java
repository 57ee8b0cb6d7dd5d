/*
 * Player-steered gatherer in the gather world. Four direction flags, set through the accelerate
 * methods, add up to a force each frame. That force builds a velocity, which is damped, clamped,
 * integrated into the body position and then pushed out of stone cells, and the screen logic is
 * told when any side hit. A sprite trail follows the corrected position and is drawn beneath the
 * sprite. init must supply the world and screen logic before the first update, because collision
 * reads both. init and resetAt clear the trail, and resetAt also zeroes the velocity and releases
 * every flag.
 */
package at.pelvevan.collect.actors.gather;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;
import at.pelvevan.collect.gather.GatherWorld;
import at.pelvevan.collect.gather.GatherWorldScreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.AutoHidingSpriteTrack;

public class Gatherer extends GatherWorldActor  {
	/**
	 * This is added to the speed once per update while a flag is held, without scaling by delta.
	 */
	public static final float ACCELERATION = 8f;
	public static final float FRICTION = 4f;
	/**
	 * Each axis is clamped on its own, so a diagonal speed can reach about 198.
	 */
	public static final float MAX_SPEED = 140;
	
	private float size;	
	private GatherWorld world;
	private GatherWorldScreen logic;
	
	private float time = 0;
	private boolean accelerate_right;
	private boolean accelerate_left;
	private boolean accelerate_up;
	private boolean accelerate_down;
	private float speed_x = 0;
	private float speed_y = 0;
	private AutoHidingSpriteTrack track;
	
	public Gatherer(AssetRepository repository, String name, float size) {
		super(repository, name, size);
		this.size = size;
		track = new AutoHidingSpriteTrack(repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT).findRegion("particle_shadow1"), 
				size, 20, size / 4);
		track.setColor(0.3f, 0.3f, 1, 0.5f);
	}
	
	public void init(GatherWorld world, GatherWorldScreen logic) {
		this.world = world;
		this.logic = logic;
		track.clear();
	}
	
	@Override
	public ActorBase.TypeBase getType() {
		return Actor.Type.GATHERER;
	}
	
	@Override
	public void resetAt(float x, float y) {
		super.resetAt(x, y);
		track.clear();
		speed_x = 0;
		speed_y = 0;
		accelerate_up = false;
		accelerate_right = false;
		accelerate_left = false;
		accelerate_down = false;
	}
	
	@Override
	public void update(float delta) {
		// Movement and collision run before the trail is repositioned, so the trail follows the
		// corrected position.
		updatePosition(delta);	
		super.update(delta);
		
		time += delta;
		// The scale pulses by up to 5% either way, at 8 radians per second of accumulated time.
		sprite.setScale(1 + MathUtils.sin(time * 8) * 0.05f);
		
		track.setPosition(body.getPosition());
		track.update(delta);
	}
	
	private void updatePosition(float delta) {
		// Opposite flags cancel: holding left and right together gives a force of 0 on x.
		Vector2 force = new Vector2();
		force.set(0, 0);
		
		if (accelerate_left) {
			force.x -= ACCELERATION;
		}
		if (accelerate_right) {
			force.x += ACCELERATION;			
		}
		
		if (accelerate_down) {
			force.y -= ACCELERATION;
		}
		if (accelerate_up) {
			force.y += ACCELERATION;
		}
		
		// Apply friction
		speed_x += force.x;
		// The speed is damped by 1% per frame. From rest, one frame with a flag held gives (0 + 8)
		// * 0.99 = 7.92. The undamped balance point would be 792, so a held flag always ends at
		// the 140 clamp.
		speed_x *= (1f - 0.01f);
		speed_x = MathUtils.clamp(speed_x, -MAX_SPEED, MAX_SPEED);
		speed_y += force.y;	
		speed_y *= (1f - 0.01f);
		speed_y = MathUtils.clamp(speed_y, -MAX_SPEED, MAX_SPEED);
	
		// Speed is in units per second, so 140 over a 0.016 s frame moves 2.24.
		body.getPosition().x = body.getPosition().x + speed_x * delta;			
		body.getPosition().y = body.getPosition().y + speed_y * delta;
		
		collideWithWorld();
	}
	
	@Override
	public void render(SpriteBatch sprite_batch) {
		track.draw(sprite_batch);
		super.render(sprite_batch);
	}
	
	private void collideWithWorld() {
		// The position is read once, so all four side checks test the same point even after an
		// earlier check has moved the body.
		float pos_x = body.getPosition().x;
		float pos_y = body.getPosition().y;
		// The probes sit at 70% of the radius, and the side probes shift by 0.8 of that. For size
		// 40, offset is 14 and the side probes sit at ±11.2.
		float offset = size / 2 * 0.7f;
		boolean collided = false;
		
		if (world.getCellTypeAt(pos_x + offset, pos_y) == GatherWorld.CellType.TYPE_STONE 
		|| world.getCellTypeAt(pos_x + offset, pos_y - offset * 0.8f) == GatherWorld.CellType.TYPE_STONE
		|| world.getCellTypeAt(pos_x + offset, pos_y + offset * 0.8f) == GatherWorld.CellType.TYPE_STONE) {
			// This puts the right probe exactly on the next multiple of 40. For example, pos_x 110
			// with offset 14 gives ceil(2.75) * 40 - 14 = 106.
			body.getPosition().x = MathUtils.ceil(pos_x / 40f) * 40f - offset;
			collided = true;
		}
		if (world.getCellTypeAt(pos_x - offset, pos_y) == GatherWorld.CellType.TYPE_STONE 
		|| world.getCellTypeAt(pos_x - offset, pos_y - offset * 0.8f) == GatherWorld.CellType.TYPE_STONE
		|| world.getCellTypeAt(pos_x - offset, pos_y + offset * 0.8f) == GatherWorld.CellType.TYPE_STONE) {
			// Mirror case: the left probe is placed on the multiple of 40 below pos_x, plus
			// offset.
			body.getPosition().x = MathUtils.floor(pos_x / 40f) * 40f + offset;
			collided = true;
		}
		if (world.getCellTypeAt(pos_x, pos_y + offset) == GatherWorld.CellType.TYPE_STONE 
		|| world.getCellTypeAt(pos_x - offset * 0.8f, pos_y + offset) == GatherWorld.CellType.TYPE_STONE
		|| world.getCellTypeAt(pos_x + offset * 0.8f, pos_y + offset) == GatherWorld.CellType.TYPE_STONE) {
			// Same snap on y for the upper probes, using ceil.
			body.getPosition().y = MathUtils.ceil(pos_y / 40f) * 40f - offset;
			collided = true;
		}
		if (world.getCellTypeAt(pos_x, pos_y - offset) == GatherWorld.CellType.TYPE_STONE 
		|| world.getCellTypeAt(pos_x - offset * 0.8f, pos_y - offset) == GatherWorld.CellType.TYPE_STONE
		|| world.getCellTypeAt(pos_x + offset * 0.8f, pos_y - offset) == GatherWorld.CellType.TYPE_STONE) {
			body.getPosition().y = MathUtils.floor(pos_y / 40f) * 40f + offset;
			collided = true;
		}
		
		// The logic is told at most once per update, however many sides collided.
		if (collided) {
			logic.onGathererHitWorld();
		}
	}
	
	/**
	 * The flag persists until it is set false again or resetAt clears it.
	 */
	public void accelerateRight(boolean accelerating) {
		accelerate_right = accelerating;		
	}

	public void accelerateLeft(boolean accelerating) {
		accelerate_left = accelerating;		
	}	
	
	public void accelerateUp(boolean accelerating) {
		accelerate_up = accelerating;
	}

	public void accelerateDown(boolean accelerating) {
		accelerate_down = accelerating;	
	}

}
