/*
 * Exposes one permission name as a string constant in a nested class.
 */
package fenrilio.toss_it;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "fenrilio.toss_it.permission.C2D_MESSAGE";
    }
}
