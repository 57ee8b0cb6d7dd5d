/*
 * Bullet stock contract: take one, add one, count, remove several.
 */
package at.pelvevan.collect;

public interface Magazine {
    public boolean getBullet();
    public void addBullet();

    int getRemainingBullets();

    public void removeBullets(int i);
}
