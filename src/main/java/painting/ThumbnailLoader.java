package painting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes thumbnails on a background thread. The bitmap is set on the main thread, and only if the
 * view's tag still holds its path (a recycled view may have been bound to another one).
 */
public class ThumbnailLoader {
    private static ThumbnailLoader instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler;

    private ThumbnailLoader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context);
        }
        return instance;
    }

    public void load(final String path, final ImageView view, final int width, final int height) {
        executor.execute(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = BitmapUtils.sampleSize(options, width, height);
            final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            handler.post(() -> {
                if (bitmap != null && path.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }
}
