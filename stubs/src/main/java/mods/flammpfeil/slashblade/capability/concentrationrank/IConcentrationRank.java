// Stand-in for SlashBlade's concentration rank: rank points that decay over time.
package mods.flammpfeil.slashblade.capability.concentrationrank;

public interface IConcentrationRank {
    long getRawRankPoint();
    void setRawRankPoint(long point);
    long getLastUpdate();
    void setLastUpdate(long time);

    /** Points still held at the given game time (one lost per tick since the last update). */
    default long getRankPoint(long time) { return Math.max(0, getRawRankPoint() - Math.max(0, time - getLastUpdate())); }

    /** Rank 0 (D) .. 7 (SSS), 100 points a rank. */
    default int getRankLevel(long time) { return (int) Math.min(7, getRankPoint(time) / 100); }

    default void addRankPoint(long time, long point) {
        setRawRankPoint(getRankPoint(time) + point);
        setLastUpdate(time);
    }
}
