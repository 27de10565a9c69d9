package battle.tower.battle;

/**
 * From which floor the tower's trainers may use each battle gimmick.
 */
public class GimmickRestrictions {

    public enum Gimmick {
        MEGA(11),
        TERA(21),
        DYNAMAX(31);

        private final int fromFloor;

        Gimmick(int fromFloor) {
            this.fromFloor = fromFloor;
        }

        public int getFromFloor() { return fromFloor; }
    }

    public static boolean isGimmickAllowed(int floor, Gimmick gimmick) {
        return floor >= gimmick.getFromFloor();
    }
}
