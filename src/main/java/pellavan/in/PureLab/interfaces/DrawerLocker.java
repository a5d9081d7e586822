package pellavan.in.PureLab.interfaces;

/**
 * Implemented by the host activity to lock or unlock its side drawer.
 */
public interface DrawerLocker {

    void setDrawerEnabled(boolean enabled);
}
