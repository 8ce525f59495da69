package clock.settings;

/**
 * Plain holder for an app's package name, label, title and icon bytes used by the notification
 * icon grid.
 */
public class AppInfo {

    byte[] icon;
    String label;
    String title;
    String packageName;

    /**
     * The parameter names do not match the fields; each setter stores into the field its name
     * states.
     */
    public void setPackageName(String intent) {

        this.packageName = intent;
    }

    public void setIcon(byte[] icon) {

        this.icon = icon;
    }

    public byte[] getIcon() {

        return this.icon;
    }

    public String getPackageName() {

        return this.packageName;
    }

    public void setTitle(String icon) {

        this.title = icon;
    }

    public String getTitle() {

        return this.title;
    }


    public void setLabel(String icon) {

        this.label = icon;
    }


    public String getLabel() {

        return this.label;
    }
}
