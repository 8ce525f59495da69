/*
 * Plain holder for one app's package name, label, title and icon bytes, set and read through
 * unchecked setters and getters. NotificationIconAdapter compares the package name and decodes the
 * icon bytes into a bitmap.
 */
package clock.settings;

public class AppInfo {

    byte[] icon;
    String label;
    String title;
    String packageName;

    public void setPackageName(String packageName) {

        this.packageName = packageName;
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

    public void setTitle(String title) {

        this.title = title;
    }

    public String getTitle() {

        return this.title;
    }


    public void setLabel(String label) {

        this.label = label;
    }


    public String getLabel() {

        return this.label;
    }
}
