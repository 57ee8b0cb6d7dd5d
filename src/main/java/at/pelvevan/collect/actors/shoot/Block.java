/*
 * Spinning projectile block for the shoot world. It travels in a straight line at 200 units per
 * second and leaves a fading trail. reset turns the angle into a velocity, clears the trail and
 * gives the sprite a random rotation. move and collideWithWorld override ShootWorldActor hooks.
 * update keeps the sprite and trail on the body. Touching any non-empty cell at the leading edge
 * makes it explode.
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
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FadingSpriteTrack;

public class Block extends ShootWorldActor {
	private static final float SPEED = 200;
	
	private Sprite sprite;
	private FadingSpriteTrack track;
	private Vector2 direction = new Vector2();
	
	public Block(AssetRepository repository, String name, float size) {
		super(repository, name, size);
		TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);
		sprite = new Sprite(texture_atlas.findRegion("invader_cell"));
		sprite.setSize(size, size);
		sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
		sprite.setColor(1, 0.2f, 0, 1);
		
		track = new FadingSpriteTrack(texture_atlas.findRegion("particle_shadow2"), size, 20, size / 4);
		track.setColor(0.6f, 0.1f, 0, 0.2f);		
		body.setSensor(true);
	}
	
	@Override
	public ActorBase.TypeBase getType() {
		return Actor.Type.BLOCK;
	}

	@Override
	public void reset(ShootWorld world, ShootWorldActors actors, float x, float y, float direction) {
		// The angle is in degrees: 0 gives (200, 0) and 90 gives (0, 200).
		this.direction.set(SPEED, 0);
		this.direction.rotate(direction);		
		
		track.clear();
		sprite.setRotation(MathUtils.random(360f));
		super.reset(world, actors, x, y, direction);
	}
	
	@Override
	public void render(SpriteBatch sprite_batch) {
		track.draw(sprite_batch);
		sprite.draw(sprite_batch);	
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		body.applyPositionTo(sprite);
		// The spin rate reuses SPEED, so the block turns 200 degrees per second.
		sprite.setRotation(sprite.getRotation() + SPEED * delta);
		track.setPosition(body.getPosition());
		track.update(delta);
	}
	
	@Override
	protected void move(float delta) {
		// The body moves by velocity times delta, so 200 over 0.05 s moves 10 units.
		body.setPosition(body.getX() + direction.x * delta, body.getY() + direction.y * delta);
	}

	@Override
	protected void collideWithWorld() {
		// Only the leading vertical edge is tested. A block moving right checks the top-right and
		// bottom-right corners, and one moving left checks the left corners.
		float x = direction.x > 0 ? body.getRight() : body.getLeft();
		
		if (world.getCellTypeAt(x, body.getTop()) != ShootWorld.CellType.TYPE_NONE
		|| (world.getCellTypeAt(x, body.getBottom()) != ShootWorld.CellType.TYPE_NONE)) {
			explode();
		}				
		
	}
	
	public void explode() {		
		// The block is removed first, so it disappears even when no effect follows.
		actors.remove(this);
		
		// Within 20 units of either horizontal world edge, the block vanishes with no effect or
		// sound.
		if (body.getX() > 20 && body.getX() < world.getWidth() - 20) {
			actors.addEffect(Actor.Type.BLOCK_EXPLOSION, body.getX(), body.getY(), 1.0f);
			repository.play(Repository.SoundId.BLOCK_EXPLOSION, 0.5f);
		}
	}
	
}
