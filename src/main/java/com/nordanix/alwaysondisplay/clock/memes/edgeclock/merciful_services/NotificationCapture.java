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
    private byte[] bArr;
    public ArrayList<AppInfo> items;

    public void processNotification(Context context, StatusBarNotification statusBarNotification,
                                    ArrayList<AppInfo> items1) {
        byte[] buffer21 = new byte[0];
        items = items1;
        String statusNoti = statusBarNotification.getPackageName();


        new StringBuilder().append("notiiiiiii  Receiver = statusBarNotification = ").append(statusNoti);
        String nameNoti = "";



        bArr = null;
        if (statusBarNotification.getNotification().tickerText != null) {
            String str = statusBarNotification.getNotification().tickerText.toString();
            nameNoti = str;
            new StringBuilder().append("notiiiiiii  Name = ").append(nameNoti);
        }

        Context remotePackageContext = null;

        try {
            remotePackageContext = context.createPackageContext(statusBarNotification.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Drawable icon = remotePackageContext.getResources().getDrawable(statusBarNotification.getNotification().icon);

        Bitmap img3 = null;
        ByteArrayOutputStream blob3 = null;

        String str4;

        if (statusBarNotification.getNotification().largeIcon != null) {

            img3 = statusBarNotification.getNotification().largeIcon;

            blob3 = new ByteArrayOutputStream();

            img3.compress(Bitmap.CompressFormat.PNG, 100, blob3);

            bArr = blob3.toByteArray();

            new StringBuilder().append("New Notification bArr = ").append(bArr);
            str4 = "";
        } else {
            try {
                Bitmap bitmap1;

                if (icon instanceof BitmapDrawable) {
                    bitmap1 = ((BitmapDrawable) icon).getBitmap();
                } else {
                    bitmap1 = Bitmap.createBitmap(
                            icon.getIntrinsicWidth(),
                            icon.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap1);
                    icon.setBounds(0, 0, canvas.getWidth(),
                            canvas.getHeight());
                    icon.draw(canvas);
                }

                img3 = bitmap1;
                blob3 = new ByteArrayOutputStream();
                img3.compress(Bitmap.CompressFormat.PNG, 5, blob3);
                buffer21 = blob3.toByteArray();

            } catch (Exception e) {
                e.printStackTrace();
            }


            if (statusBarNotification.getNotification().extras.get(Notification.EXTRA_TEXT) != null) {
                text = statusBarNotification.getNotification().extras.get(Notification.EXTRA_TEXT).toString();
                try {
                    new StringBuilder().append("New Notification str4 = ").append(text);
                    str4 = "";
                } catch (Exception e) {
                    str4 = text;
                }
            } else {
                text = "";
                str4 = "";
            }
            body = text;

            bArr = buffer21;

        }


        try {
            body = statusBarNotification.getNotification().extras.get(Notification.EXTRA_TEXT).toString();
        }catch (Exception e){

            new StringBuilder().append("New Notification ERROR = ").append(bArr);
            body = str4;
        }


        addItem(context,nameNoti,body,bArr,statusNoti);

    }

    public void addItem(Context context,String name, String text,byte[] buffer2,String statusNoti){
        AppInfo noti = new AppInfo();
        new StringBuilder().append("Name = ").append(name);
        new StringBuilder().append("Text = ").append(text);
        new StringBuilder().append("package name = ").append(statusNoti);
        new StringBuilder().append("byte array  = ").append(buffer2);
        noti.setPackageName(statusNoti);
        noti.setLabel(name);
        noti.setTitle(text);
        noti.setIcon(buffer2);
        new StringBuilder().append("Name after trim  = ").append(name);
        items.add(0, noti);
    }

}
