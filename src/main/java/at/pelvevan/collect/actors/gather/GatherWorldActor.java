/*
 * Base for actors in the gather world. The public constructor builds a centred sprite from the
 * gather atlas and a weighted sensor circle body of the same size. render draws the sprite centred
 * on the body each frame. Subclasses that use the empty constructor must fill sprite and body
 * themselves.
 */
package at.pelvevan.collect.actors.gather;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.DynamicActor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.collision.CircleBody;
import com.pridavo.game.AssetRepository;

public abstract class GatherWorldActor extends DynamicActor {
	protected Sprite sprite;
	
	protected GatherWorldActor() {
	}
	
	public GatherWorldActor(AssetRepository repository, String name, float size) {
		sprite = repository.getTextureAtlas(Repository.TextureAtlasId.GATHER).createSprite(name);
		sprite.setSize(size, size);
		sprite.setOriginCenter();
		body = new CircleBody(size / 2, size * 0.5f);
		body.setWeight(1);
		body.setSensor(true);
	}
	
	@Override
	public void render(SpriteBatch sprite_batch) {
		sprite.setPosition(
				body.getPosition().x - sprite.getWidth() / 2,
				body.getPosition().y - sprite.getHeight() / 2);
		sprite.draw(sprite_batch);
	}
		
	@Override
	public void update(float delta) {
		
	}
	
	/**
	 * This moves the body by writing into its position vector. Subclasses extend it to clear their
	 * own motion state.
	 */
	public void resetAt(float x, float y) {
		body.getPosition().set(x, y);
	}
	
	@Override
	public String toString() {
		return "[" + getType() + " at " + body.getPosition() + "]";			
	}
	
}
