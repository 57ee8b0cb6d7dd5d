/*
 * Runs the shoot level: creates the world, its actor lists and the loader, loads the first level
 * image, and remembers where the tipper started. Each update first applies queued removals, then
 * moves invaders, the tipper, bullets, blocks and effects and checks their collisions. draw paints
 * the cell mesh, then every actor in one sprite batch. An inner input processor turns touches and
 * keys into tipper aiming, firing, movement and jumping.
 */
package at.pelvevan.collect.shoot;

import at.pelvevan.collect.Collect;
import at.pelvevan.collect.WorldScreen;
import at.pelvevan.collect.actors.effects.Effect;
import at.pelvevan.collect.actors.shoot.Block;
import at.pelvevan.collect.actors.shoot.Bullet;
import at.pelvevan.collect.actors.shoot.Invader;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.actors.ActorRepository;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.graphicscontrol.MeshPainter;

public class ShootWorldScreen extends WorldScreen
{

	private ShootWorld 			world;
	private ShootWorldActors	actors;
	private ShootWorldLoader	loader;
	
	private Vector2				tipper_spawn = new Vector2();
	
	public ShootWorldScreen(Collect collect, 	  AssetRepository repository, 
							ActorRepository actor_repository, SpriteBatch batch,
							MeshPainter mesh_painter)
	{
		super(collect, repository, actor_repository, batch, mesh_painter);
	
		world  = new ShootWorld(repository, mesh_painter);
		actors = new ShootWorldActors(actor_repository, world);
		loader = new ShootWorldLoader(world, actors);
		
		// The camera is sized by the world height, 18 cells of 40 units or 720, and centred on the
		// 1280 by 720 world.
		camera = new ProportionalCamera(ShootWorld.CELL_SIZE * ShootWorld.CELL_COUNT_Y); 
		camera.setPosition(world.getWidth() / 2, world.getHeight() / 2);
		camera.update();
		
		multiplexer.addProcessor(new ShootInputProcessor());
		
		loader.load("levels/level1.png");
		
		// Read after load has placed the tipper, so reset can send it back here.
		tipper_spawn.set(actors.tipper.getBody().getPosition());
		
		actors.tipper.setMagazine(collect);
	}
	
	@Override
	public void reset()
	{
		// Every invader, live or dead, is reset, and the dead ones rejoin the live list, so a
		// reset brings back all of the level's invaders without reloading the image.
		for(int i=0; i<actors.invaders.size; i++)
			actors.invaders.get(i).reset();
		for(int i=0; i<actors.dead_invaders.size; i++)
		{
			actors.dead_invaders.get(i).reset();
			actors.invaders.add(actors.dead_invaders.get(i));
		}
		actors.dead_invaders.clear();
		
		actors.resetEffects();
		
		// Faces the same way as on the first load.
		actors.tipper.reset(world, actors, tipper_spawn.x, tipper_spawn.y, tipper_spawn.x > world.getWidth() / 2 ? -1 : 1);
	}
	
	@Override
	public void update(float delta)
	{
		// Applied first, so removals queued during the last frame never shift the lists while the
		// loops below index into them.
		actors.applyPendingRemovals();

		for(int idx=0; idx<actors.invaders.size; idx++)
		{
			Invader invader = actors.invaders.get(idx);
			invader.update(delta);
		
			if(invader.getBody().collideWith(actors.tipper.getBody()))
				actors.tipper.pushAwayFrom(invader);
		}
		
		actors.tipper.update(delta);

		for(int idx=0; idx<actors.bullets.size; idx++)
		{
			Bullet bullet = actors.bullets.get(idx);
			bullet.update(delta);
			
			for(int idx2=0; idx2<actors.invaders.size; idx2++)
			{
				Invader invader = actors.invaders.get(idx2); 
				
				if(invader.collideWith(bullet))
				{
					bullet.explode();
					
					// Stops after the first hit, so a bullet explodes once per frame even when it
					// overlaps several invaders.
					break;
				}
			}
		}
		
		for(int idx=0; idx<actors.blocks.size; idx++)
		{
			Block block = actors.blocks.get(idx);
			block.update(delta);
			
			if(actors.tipper.collideWith(block))
				block.explode();
		}
		
		// Completed effects are freed here directly. The index only advances when nothing was
		// removed, because removeIndex shifts the next effect into the current slot.
		for(int idx=0; idx<actors.effects.size;)
		{
			Effect effect = actors.effects.get(idx);
			effect.update(delta);
		
			if(effect.isComplete())
			{
				actor_repository.addFreeActor(effect);
				
				actors.effects.removeIndex(idx);
			}
			else
			{
				idx++;
			}
		}
		
	}

	@Override
	public void draw()
	{
		// The mesh is drawn first so all sprites appear over the cells; inside the batch, later
		// lists draw over earlier ones.
		world.draw();

		sprite_batch.begin();
		
		for(int idx=0; idx<actors.invaders.size; idx++)
			actors.invaders.get(idx).render(sprite_batch);
		
		actors.tipper.render(sprite_batch);
		
		for(int idx=0; idx<actors.bullets.size; idx++)
			actors.bullets.get(idx).render(sprite_batch);
		
		for(int idx=0; idx<actors.blocks.size; idx++)
			actors.blocks.get(idx).render(sprite_batch);

		for(int idx=0; idx<actors.effects.size; idx++)
			actors.effects.get(idx).render(sprite_batch);
		
		sprite_batch.end();
	}
		
	private class ShootInputProcessor extends InputAdapter
	{
		private Vector2 touch_position = new Vector2();
		
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) 
		{
			// Pressing starts firing at the touch point; touchUp stops it, and a drag only moves
			// the aim.
			updateTipperFirePosition(screenX, screenY);
			actors.tipper.setFireMouse(true);
			
			return true;
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) 
		{
			updateTipperFirePosition(screenX, screenY);
			actors.tipper.setFireMouse(false);
			
			return true;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) 
		{
			updateTipperFirePosition(screenX, screenY);
			
			return true;
		}
		
		private void updateTipperFirePosition(int screenX, int screenY)
		{
			touch_position.set(screenX, screenY);
			// Touch positions arrive in screen pixels and are converted in place to world
			// coordinates before the tipper aims at them.
			camera.pixelToWorldCoordinates(touch_position);
			
			actors.tipper.setFirePosition(touch_position);
		}
		
		@Override
		public boolean keyDown(int keycode) 
		{
			switch(keycode)
			{
			// Left and right stay set until the matching keyUp, while jump and gather act once per
			// key press.
			case Keys.LEFT:
			case Keys.A:
				actors.tipper.setLeft(true);
				return true;
			case Keys.RIGHT:
			case Keys.D:
				actors.tipper.setRight(true);
				return true;
			case Keys.UP:
			case Keys.W:
			case Keys.SPACE:
				actors.tipper.jump();
				return true;
			case Keys.E:
			case Keys.Q:
			case Keys.TAB:
			case Keys.DEL:
				collect.gather();
				return true;
			}
			
			return false;
		}
		
		@Override
		public boolean keyUp(int keycode) 
		{
			switch(keycode)
			{
			case Keys.LEFT:
			case Keys.A:
				actors.tipper.setLeft(false);
				return true;
			case Keys.RIGHT:
			case Keys.D:
				actors.tipper.setRight(false);
				return true;
			}
			
			return false;
		}
	}
	
	public void resurrectInvader()
	{
		actors.resurrectInvader();
	}
	
	public int getRemainingInvaders()
	{
		// Counts only live invaders; invaders queued for removal this frame are still counted
		// until the next update applies the removals.
		return actors.invaders.size;
	}
	
}
