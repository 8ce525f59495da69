/*
 * Turns one StatusBarNotification into an AppInfo entry and puts it at the front of a list
 * supplied by the caller. processNotification takes the ticker text as the label, EXTRA_TEXT as
 * the body and a PNG of an icon, then passes them to addItem. It uses the large icon when there is
 * one, and otherwise the small icon loaded from the posting app's own resources. The list is
 * stored in items, which addItem writes to, so items must be set before addItem is called
 * directly.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

import clock.settings.AppInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class NotificationCapture  {

    String text,body;
    private byte[] iconBytes;
    public ArrayList<AppInfo> items;

    public void processNotification(Context context, StatusBarNotification statusBarNotification,
                                    ArrayList<AppInfo> items) {
        byte[] smallIconBytes = new byte[0];
        this.items = items;
        String packageName = statusBarNotification.getPackageName();


        // The label stays an empty string when the notification has no ticker text.
        String tickerText = "";



        iconBytes = null;
        if (statusBarNotification.getNotification().tickerText != null) {
            tickerText = statusBarNotification.getNotification().tickerText.toString();
        }

        Context remotePackageContext = null;

        try {
            // The small icon is a resource id belonging to the posting package, so it must be
            // resolved through that package's context rather than this app's.
            remotePackageContext = context.createPackageContext(statusBarNotification.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Drawable icon = remotePackageContext.getResources().getDrawable(statusBarNotification.getNotification().icon);

        Bitmap iconBitmap = null;
        ByteArrayOutputStream iconStream = null;

        String fallbackBody;

        if (statusBarNotification.getNotification().largeIcon != null) {

            iconBitmap = statusBarNotification.getNotification().largeIcon;

            iconStream = new ByteArrayOutputStream();

            // PNG is lossless and Bitmap.compress ignores the quality value for it, so 100 here
            // and 5 below produce the same kind of output.
            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, iconStream);

            iconBytes = iconStream.toByteArray();

            fallbackBody = "";
        } else {
            try {
                Bitmap bitmap;

                if (icon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else {
                    // A drawable that is not a bitmap, such as a vector icon, is drawn onto a new
                    // ARGB bitmap at its intrinsic size, with bounds that fill the canvas.
                    bitmap = Bitmap.createBitmap(
                            icon.getIntrinsicWidth(),
                            icon.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(),
                            canvas.getHeight());
                    icon.draw(canvas);
                }

                iconBitmap = bitmap;
                iconStream = new ByteArrayOutputStream();
                iconBitmap.compress(Bitmap.CompressFormat.PNG, 5, iconStream);
                smallIconBytes = iconStream.toByteArray();

            } catch (Exception e) {
                // On any failure here the icon stays as the empty array set at the start, and the
                // entry is still added.
                e.printStackTrace();
            }


            if (statusBarNotification.getNotification().extras.get(Notification.EXTRA_TEXT) != null) {
                text = statusBarNotification.getNotification().extras.get(Notification.EXTRA_TEXT).toString();
                try {
                    fallbackBody = "";
                } catch (Exception e) {
                    fallbackBody = text;
                }
            } else {
                text = "";
                fallbackBody = "";
            }
            body = text;

            iconBytes = smallIconBytes;

        }


        // EXTRA_TEXT is read again on both paths. When it is missing, toString throws and body
        // takes fallbackBody instead.
        try {
            body = statusBarNotification.getNotification().extras.get(Notification.EXTRA_TEXT).toString();
        }catch (Exception e){

            body = fallbackBody;
        }


        addItem(context,tickerText,body,iconBytes,packageName);

    }

    public void addItem(Context context,String name, String text,byte[] icon,String packageName){
        AppInfo noti = new AppInfo();
        noti.setPackageName(packageName);
        noti.setLabel(name);
        noti.setTitle(text);
        noti.setIcon(icon);
        // Inserting at index 0 keeps the newest notification first.
        items.add(0, noti);
    }

}
