/*
 * Shows the bullet count as icons in the top-left corner, one per possible bullet, all built
 * invisible up front. updateBullets fades icons in or out so that exactly the first n are visible.
 */
package at.pelvevan.collect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.pridavo.game.AssetRepository;

public class CollectUI extends Stage {
    private static final float ICON_SIZE = 25.5f;

    private static final int ICONS_PER_LINE = 60;

    /**
     * Number of icons currently faded in or fading in; updateBullets moves from this boundary.
     */
    private int displayed_bullets = 0;

    private Array<Image> bullet_icons;

    public CollectUI(AssetRepository repository, Batch batch) {
        super(new ExtendViewport(1280, 720), batch);

        Table table = new Table();
        table.setFillParent(true);

        Table bullet_table = new Table();

        bullet_icons = new Array<Image>(Collect.MAX_BULLETS);
        for(int i = 0; i < Collect.MAX_BULLETS; ++i) {
            Sprite sprite = repository.getTextureAtlas(Repository.TextureAtlasId.GATHER).createSprite("bullet_icon");
            Image image = new Image(sprite);

            // With 60 per line and only 50 icons, only index 0 starts a row, so all the icons sit
            // on one line.
            if(i % ICONS_PER_LINE == 0) {
                bullet_table.row();
            }

            bullet_table.add(image).size(ICON_SIZE, ICON_SIZE);
            bullet_icons.add(image);

            image.getColor().a = 0;
        }

        table.add(bullet_table).expand().left().top().padTop(6).padLeft(5);

        addActor(table);
    }

    public void updateBullets(int points) {
        points = Math.min(points, Collect.MAX_BULLETS);

        // Going from 25 to 27 fades in icons 25 and 26; going from 25 to 24 fades out icon 24;
        // with no change, neither loop runs.
        int offset = points - displayed_bullets;

        if(offset > 0) {
            for(int i = displayed_bullets; i < points; ++i) {
                bullet_icons.get(i).addAction(Actions.fadeIn(0.5f));
            }
        } else {
            for(int i = displayed_bullets - 1; i >= points; --i) {
                bullet_icons.get(i).addAction(Actions.fadeOut(0.5f));
            }
        }

        displayed_bullets = points;
    }
}
