/*
 * Collectible that wobbles sideways while idle. After flyTo, it moves in a straight line from its
 * current body position to a target over 0.8 seconds and swells to 1.5 times its size midway.
 * flightComplete reports arrival. resetAt cancels any flight and restores the scale.
 */
package at.pelvevan.collect.actors.gather;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.pridavo.actors.ActorBase;
import com.pridavo.collision.CircleBody;
import com.pridavo.game.AssetRepository;

public class Resource extends GatherWorldActor {
	/**
	 * A random starting phase in [0, 1) offsets each resource's wobble.
	 */
	private float time = MathUtils.random(1f);
	private float offsety = 0;
	private float offsetx = 0;
	
	private float fly_time = 0;
	private float fly_duration = 0.8f;
	private float start_x = 0;
	private float start_y = 1;
	private float end_x = 0;
	private float end_y = 1;
	private boolean complete = true;
	
	public Resource(AssetRepository repository, float size) {
		sprite = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT).createSprite("bullet");
		sprite.setSize(size, size);
		sprite.setOriginCenter();
		sprite.setColor(1.0f, 0.6f, 0.0f, 1);
		body = new CircleBody(size / 2, size * 0.5f);
		body.setWeight(1);
		body.setSensor(true);
	}
	
	@Override
	public void render(SpriteBatch sprite_batch) {
		sprite.setPosition(
				offsetx + body.getPosition().x - sprite.getWidth() / 2,
				offsety + body.getPosition().y - sprite.getHeight() / 2);
		sprite.draw(sprite_batch);
	}
		
	@Override
	public void update(float delta) {
		super.update(delta);
		time += delta;
		// The wobble ranges from -4.5 to 1.5. It only shifts the drawn sprite; the body stays put.
		offsetx = (MathUtils.sin(time * 3) - 0.5f) * 3;
		
		if (!complete) {
			fly_time += delta;
			float percent = fly_time / fly_duration;
			// On the last frame, percent is clamped to 1 so the body lands exactly on the end
			// point.
			complete = fly_time >= fly_duration;
			if (complete) {
				percent = 1.0f;
			}
			
			body.getPosition().set(start_x + (end_x - start_x) * percent,
					               start_y + (end_y - start_y) * percent);
			// The scale is 1 at both ends and peaks at 1.5 when percent is 0.5.
			sprite.setScale(1.0f + MathUtils.sin(percent * MathUtils.PI) * 0.5f);
		}
		
	}
	
	@Override
	public ActorBase.TypeBase getType() {
		return Actor.Type.RESOURCE;
	}
	
	@Override
	public void resetAt(float x, float y) {
		super.resetAt(x, y);
		complete = true;
		sprite.setScale(1);
	}

	public void flyTo(float x, float y) {
		fly_time = 0;
		complete = false;
		// The flight starts from wherever the body is, so calling flyTo mid-flight restarts from
		// the current point.
		start_x = body.getPosition().x;
		start_y = body.getPosition().y;
		end_x = x;
		end_y = y;
	}
	
	public boolean flightComplete() {
		return complete;
	}
}
