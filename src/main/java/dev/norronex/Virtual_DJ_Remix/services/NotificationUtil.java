/*
 * Builds deck one's media notification without posting it. The constructor creates two RemoteViews
 * from the same layout and, on Android O and later, a low-importance channel. showNotification
 * then fills both views with the track and three service PendingIntents and wraps them in a
 * NotificationCompat notification, which the caller posts.
 */
package dev.norronex.Virtual_DJ_Remix.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.activities.DjSoundActivity;
import dev.norronex.Virtual_DJ_Remix.models.MyTracks;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;

/**
 * Builds deck one's notification: the track's title, artist and cover art, with play/pause, next
 * and close buttons that start MediaPlayerService; a tap opens DjSoundActivity. The expanded and
 * collapsed views are kept, because the service sets btnNotiPlay's image on them before each
 * showNotification call.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "deck_one";

    public RemoteViews bigViews;
    public RemoteViews smallViews;
    public int mNotificationId = 1;

    private Context context;

    public NotificationUtil(Context context) {
        this.context = context;
        bigViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        smallViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        // Channels exist only from Android O; on earlier versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public Notification showNotification(MyTracks track, int pos) {
        // All three use request code 0 yet stay distinct PendingIntents, because their actions
        // differ; FLAG_UPDATE_CURRENT replaces the extras, so next and close carry this call's
        // pos.
        PendingIntent play = getService(ConstantHelper.ACTION_PAUSE_ONE, "pause", 1);
        PendingIntent next = getService(ConstantHelper.ACTION_NEXT_NOTI, "pos", pos);
        PendingIntent close = getService(ConstantHelper.ACTION_CLOSE_NOTI, "pos", pos);
        for (RemoteViews views : new RemoteViews[] { bigViews, smallViews }) {
            views.setTextViewText(R.id.txtNotiTitle, track.getTitle());
            views.setTextViewText(R.id.txtNotiArtist, track.getArtist());
            // A null cover leaves the image from the previous call on the kept views.
            if (track.getCoverArt() != null) {
                views.setImageViewUri(R.id.imgNotiArt, Uri.parse(track.getCoverArt()));
            }
            views.setOnClickPendingIntent(R.id.btnNotiPlay, play);
            views.setOnClickPendingIntent(R.id.btnNotiNext, next);
            views.setOnClickPendingIntent(R.id.btnNotiClose, close);
        }
        // Tapping the notification body opens the DJ screen.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, DjSoundActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.btn_noti_play)
                .setCustomContentView(smallViews)
                .setCustomBigContentView(bigViews)
                .setContentIntent(open)
                .build();
    }

    /**
     * Wraps one action and one int extra in a PendingIntent that starts MediaPlayerService.
     */
    private PendingIntent getService(String action, String name, int value) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(action);
        intent.putExtra(name, value);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
