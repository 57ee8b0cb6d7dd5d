/*
 * Victory screen stage: a victory image above a label that shows the finish time. onShow pops the
 * image in, and clicking the image calls back into Collect to restart. setTime formats the elapsed
 * seconds for the label.
 */
package at.pelvevan.collect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.pridavo.game.AssetRepository;

public class VictoryOverlay extends Stage {
    private Image image;
    private Collect collect;
    private Label time_label;

    public VictoryOverlay(AssetRepository repository, Batch batch, final Collect collect) {
        super(new ExtendViewport(1280, 720), batch);

        this.collect = collect;

        Label.LabelStyle label_style = new Label.LabelStyle();
        label_style.font = repository.getFontCopy();
        time_label = new Label("00:00", label_style);

        Table table = new Table();
        table.setFillParent(true);

        Sprite sprite = repository.getTextureAtlas(Repository.TextureAtlasId.GATHER).createSprite("victory");
        image = new Image(sprite);
        // A centred origin makes the pop-in scale grow from the middle of the image.
        image.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        image.getColor().a = 0;

        table.add(image).expand().center().bottom();
        table.row();
        table.add(time_label).center().top().expandY();

        addActor(table);

        registerListeners();
    }

    private void registerListeners() {
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                collect.hideVictoryOverlayAndRestart();
            }
        });
    }

    public void setTime(float time) {
        // Splits the seconds by truncation: 125.437 gives min 2, secs 5 and 43 hundredths, shown
        // as 02:05.43.
        int min = (int)(time / 60);
        time -= min * 60;
        int secs = (int)time;
        time -= secs;
        int milli = (int)(time * 100);

        time_label.setText((min < 10 ? "0" : "") + min + ":" + (secs < 10 ? "0" : "") + secs + "." + (milli < 10 ? "0" : "") + milli);
    }

    public void onShow() {
        image.getColor().a = 0;
        // Clicks are ignored until the half-second pop-in ends and the last action turns touch
        // back on.
        image.setTouchable(Touchable.disabled);
        // Scale drops to 0 first, so each later showing replays the full bounce up to 1.1.
        image.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.parallel(Actions.alpha(1, 0.5f), Actions.scaleTo(1.1f, 1.1f, 0.5f, Interpolation.bounceOut)), Actions.touchable(Touchable.enabled)));
    }
}
