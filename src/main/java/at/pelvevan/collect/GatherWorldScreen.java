/*
 * Keeps the given Collect and Batch; update, draw and onResize have empty bodies. Collect uses the
 * same-named class in the gather subpackage instead.
 */
package at.pelvevan.collect;

import com.badlogic.gdx.graphics.g2d.Batch;

public class GatherWorldScreen {
    private Collect collect;
    private Batch batch;

    public GatherWorldScreen(Collect collect, Batch batch) {
        this.collect = collect;
        this.batch = batch;
    }

    public void update(float delta) {

    }

    public void draw() {

    }

    public void onResize(int x, int y) {

    }
}
