package unnamed;

public final class PermissionRequester implements tl0 {
    public final int kind;
    public final ua1 activity;

    public PermissionRequester(ua1 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        ua1 activity = this.activity;
        mu2 unit = mu2.a;
        // Kind 2 asks for fine and coarse location in one request; every other kind asks for fine
        // location alone.
        switch (i) {
            case 0:
                activity.O("android.permission.ACCESS_FINE_LOCATION");
                return unit;
            case 1:
                activity.O("android.permission.ACCESS_FINE_LOCATION");
                return unit;
            case 2:
                activity.O(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                return unit;
            default:
                activity.O("android.permission.ACCESS_FINE_LOCATION");
                return unit;
        }
    }
}
