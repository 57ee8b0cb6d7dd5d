/*
 * Base for shoot-world actors that can turn around and fall. flipScale starts an eased change of
 * scale_x to its negation. update advances it at FLIP_SPEED per second, so a flip takes 0.25 s.
 * While falling, gravity lowers falling_speed and moves the body. collideWithWorld then checks the
 * head when rising, or probes one unit below the feet to choose between falling and snapping onto
 * the 40-unit grid. It also eases the body out of walls on either side and calls onPathBlocked
 * when the wall is on the side the actor faces or is turning toward.
 */
package at.pelvevan.collect.actors.shoot;

import at.pelvevan.collect.shoot.ShootWorld;
import at.pelvevan.collect.shoot.ShootWorldActors;

import com.badlogic.gdx.math.MathUtils;
import com.pridavo.game.AssetRepository;

public abstract class FlippableWorldActor extends ShootWorldActor {
	protected static final float FLIP_SPEED = 4f;
	protected static final float GRAVITY = 1000;
	
	protected float scale_x = 1;
	protected boolean scale_change;
	protected float scale_change_progress;
	protected float scale_change_original;
	protected float scale_change_target = 1;
	protected boolean falling;
	protected float falling_speed;
	
	protected FlippableWorldActor(AssetRepository repository, String name, float size) {
		super(repository, name, size);
	}
	
	@Override
	public void reset(ShootWorld world, ShootWorldActors actors, float x, float y, float direction) {
		scale_change = false;
		// Here direction serves as the horizontal facing and is copied straight into scale_x and
		// the flip target.
		scale_change_target = direction;
		scale_x = direction;
		falling = false;
		falling_speed = 0;
		super.reset(world, actors, x, y, direction);
	}	
	
	public void flipScale() {
		// Calls are ignored while a flip is running, so repeated calls cannot restart or reverse
		// it.
		if (scale_change) {
			return;
		}
		scale_change_progress = 0;
		scale_change_original = scale_x;	
		scale_change_target = -scale_x;
		scale_change = true;				
	}
	
	protected abstract void onPathBlocked();
	
	protected void updateScale(float delta) {
		scale_change_progress += delta * FLIP_SPEED;
		if (scale_change_progress >= 1f) {
			scale_change_progress = 1;
			scale_change = false;
		}
		
		// Use cos function to smoothen out progress change
		float s = 1 - (1 + MathUtils.cos(scale_change_progress * MathUtils.PI)) / 2;
		
		// s runs 0, 0.5, 1 as progress goes 0, 0.5, 1, easing at both ends. A flip from 1
		// therefore passes through 0 midway and ends at -1.
		scale_x = scale_change_original * (1 - s) + scale_change_target * s;
	}
	
	public void setFalling(boolean falling) {
		this.falling = falling;
		// Landing clears the speed, so the next fall starts from rest.
		if (!falling) {
			falling_speed = 0;
		}
	}
	
	public float getFallingSpeed() {
		return falling_speed;
	}
	
	@Override
	public void update(float delta) {		
		if (scale_change) {
			updateScale(delta);
		}
		if (falling) {
			// falling_speed is signed with up positive. From 0, it reaches -100 after 0.1 s.
			falling_speed -= GRAVITY * delta;
			
			body.setPosition(
				body.getX(),
				body.getY() + falling_speed * delta);
		}
		
		super.update(delta);
	}
	
	@Override
	protected void collideWithWorld() {	
		float left = Math.round(body.getLeft());
		float right = Math.round(body.getRight());
		float bottom = Math.round(body.getBottom());
		float top = Math.round(body.getTop());
		
		// The side probes sit at 40% of the distance from the centre to the left edge.
		float dx = (body.getX() - left) * 0.4f;		

		if (falling && falling_speed > 0) {
			boolean hitting_head = 
			world.getCellTypeAt(body.getX(), top) != ShootWorld.CellType.TYPE_NONE
			|| world.getCellTypeAt(body.getX() - dx, top) != ShootWorld.CellType.TYPE_NONE
			|| world.getCellTypeAt(body.getX() + dx, top) != ShootWorld.CellType.TYPE_NONE;
			
			if (hitting_head) {
				// Zeroing the speed on a head hit lets gravity pull the actor back down from rest.
				falling_speed = 0;
			}
		} else {
			// Probing one unit under the feet detects ground the body is standing exactly on.
			float bottom_with_margin = bottom - 1;
			boolean falling_down = 
			world.getCellTypeAt(body.getX(), bottom_with_margin) == ShootWorld.CellType.TYPE_NONE
			&& world.getCellTypeAt(body.getX() - dx, bottom_with_margin) == ShootWorld.CellType.TYPE_NONE
			&& world.getCellTypeAt(body.getX() + dx, bottom_with_margin) == ShootWorld.CellType.TYPE_NONE;
			
			if (!falling_down) {
				// This lifts the bottom to the next multiple of 40. A bottom of 78 rounds to 78
				// and snaps to 80, raising the body by 2. A bottom already at 80 does not move.
				float new_y = body.getY() - bottom + MathUtils.ceil(bottom / 40f) * 40f;
				body.setPosition(body.getX(), new_y);
				
				// The edges are re-read so the wall checks below use the snapped height.
				bottom = Math.round(body.getBottom());
				top = Math.round(body.getTop());
			}
			
			setFalling(falling_down);
		}	
		
		if (world.getCellTypeAt(left, bottom + 0.1f) != ShootWorld.CellType.TYPE_NONE
		||  world.getCellTypeAt(left, body.getY()) != ShootWorld.CellType.TYPE_NONE) {
			// This aims the left edge at the multiple of 40 above it. For example, left 118 gives
			// a target two units to the right.
			float new_x = body.getX() - left + MathUtils.ceil(left / 40f) * 40f;
			// The body moves a quarter of the way to the target per call, easing out of the wall
			// instead of jumping.
			body.setPosition(body.getX() * 0.75f + new_x * 0.25f, body.getY());
			if (scale_change_target < 0) {
				onPathBlocked();
			}
		}
		
		if (world.getCellTypeAt(right, bottom + 0.1f) != ShootWorld.CellType.TYPE_NONE
		||  world.getCellTypeAt(right, body.getY()) != ShootWorld.CellType.TYPE_NONE) {
			// Mirror of the left case: the right edge aims at the multiple of 40 below it.
			float new_x = MathUtils.floor(right / 40f) * 40f - (right - body.getX());
			body.setPosition(body.getX() * 0.75f + new_x * 0.25f, body.getY());
			if (scale_change_target > 0) {
				onPathBlocked();
			}
		}	
	}
	
}
