/*
 * Abstract base for the two worlds, holding the game, batch, painter and repositories that Collect
 * hands in. Subclasses supply update, draw and reset, and they must assign camera, which this
 * class never sets but onResize and getCamera rely on.
 */
package at.pelvevan.collect;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.actors.ActorRepository;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.graphicscontrol.MeshPainter;

public abstract class WorldScreen {
    protected Collect collect;
    protected SpriteBatch sprite_batch;
    protected MeshPainter mesh_painter;
    protected ActorRepository actor_repository;
    protected AssetRepository repository;
    /**
     * Collect installs this as the input processor whenever the screen becomes active.
     */
    protected InputMultiplexer multiplexer = new InputMultiplexer();
    protected ProportionalCamera camera;

    protected WorldScreen(Collect collect, AssetRepository repository, ActorRepository actor_repository, SpriteBatch batch, MeshPainter mesh_painter) {
        this.collect = collect;
        sprite_batch = batch;
        this.mesh_painter = mesh_painter;
        this.actor_repository = actor_repository;
        this.repository = repository;
    }

    abstract public void update(float delta);

    abstract public void draw();

    public void onResize(int x, int y, float aspect_ratio) {
        // Only the aspect ratio reaches the camera; width and height are ignored here.
        camera.resizeViewport(aspect_ratio);
    }

    public InputProcessor getInputProcessor() {
        return multiplexer;
    }

    public ProportionalCamera getCamera() {
        return camera;
    }

    /**
     * Collect calls this on every activation; it does nothing unless a subclass overrides it.
     */
    public void onSwitch() {

    }

    abstract public void reset();
}
