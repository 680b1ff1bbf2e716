/*
 * Shows backup progress as one notification that is updated in place. A single lazily created
 * instance builds its builder in init: the platform builder on NotificationUtil's channel from O
 * on, or a NotificationCompat builder before that. putProgress sets a determinate bar out of 100
 * and reposts under a fixed id, and cancel removes that notification. The same builder is reused,
 * so the title and text set in init appear on every update.
 */
package com.lorrozo.wisecash.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorrozo.wisecash.R;

import java.util.Date;

public class ProgressNotificationUtil {
    /**
     * One fixed id, so each putProgress replaces the same notification and cancel removes it.
     */
    private int notificationId = 158;

    /**
     * init sets only the builder and manager pair that matches the running SDK and leaves the
     * other pair null, so each method must branch on the same version check.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManagerCompat notificationManager;

    private Notification.Builder mBuilderAtual;
    private NotificationManager notificationManagerAtual;

    private Context context;

    /**
     * Built on the first getInstance call; contexts passed to later calls are ignored.
     */
    private static ProgressNotificationUtil instance;

    private ProgressNotificationUtil(Context context) {
        this.context=context;
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getCanal also creates the channel, which must exist before posting on O and later.
            notificationManagerAtual = NotificationUtil.getCanal(context);

            mBuilderAtual = new Notification.Builder(context, NotificationUtil.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notificacao)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(new Notification.BigTextStyle().bigText(context.getString(R.string.fazendo_backup_pontos)))
                    .setContentText(context.getString(R.string.fazendo_backup_pontos))
                    .setAutoCancel(true)
                    .setChannelId(NotificationUtil.CHANNEL_ID)
                    .setWhen(new Date().getTime());

        } else {
            notificationManager = NotificationManagerCompat.from(context);

            mBuilder = new NotificationCompat.Builder(context, NotificationUtil.CHANNEL_ID);
            mBuilder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.fazendo_backup_pontos))
                    .setSmallIcon(R.drawable.ic_notificacao)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

    }

    public static ProgressNotificationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressNotificationUtil(context);
        }
        return instance;
    }

    public void putProgress(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Max 100 and not indeterminate, so progress 45 shows the bar 45% full.
            mBuilderAtual.setProgress(100, progress, false);

            notificationManagerAtual.notify(notificationId, mBuilderAtual.build());
        } else {
            mBuilder.setProgress(100, progress, false);

            notificationManager.notify(notificationId, mBuilder.build());
        }
    }

    public void cancel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManagerAtual.cancel(notificationId);
        } else {
            notificationManager.cancel(notificationId);
        }
    }
}
