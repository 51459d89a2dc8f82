/*
 * Converts stored drawing models into MyPainting objects, and reads or writes Java-serialized
 * objects on disk. toPainting and toPaintingV2 copy the same fields from a Drawing or an Artwork
 * into newly built objects, stroke by stroke and point by point, so the result holds no BaseAction
 * or Point from its source. loadSerializable and saveSerializable stand apart from the conversions
 * and report failure by printing the stack trace and returning null or false instead of throwing.
 */
package painting;

import android.util.Log;

import com.ixtafen.guoj.canvas.brush.model.BrushStroke;
import com.ixtafen.guoj.canvas.point.model.PointRecord;
import com.ixtafen.guoj.canvas.model.Artwork;
import com.ixtafen.guoj.canvas.model.Drawing;
import com.ixtafen.guoj.canvas.action.base.BaseAction;
import com.ixtafen.guoj.canvas.bean.MyPainting;
import com.ixtafen.guoj.canvas.bean.base.Point;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class PaintingStorage {

    /**
     * Copies the name, drawInPic flag and color, then each stroke's color, radius and brush name,
     * and rebuilds its points as new Point objects in the same order; an empty action list yields
     * a painting with no actions.
     */
    public static MyPainting toPainting(Drawing drawing) {
        Log.i("PaintingStorage", "changeToMyPainting: Drawing");
        MyPainting painting = new MyPainting();

        painting.setName(drawing.getName());
        painting.setDrawInPic(drawing.isDrawInPic());
        painting.setColor(drawing.getColor());

        for (int i = 0; i < drawing.getActions().size(); i++) {
            BrushStroke oldAction = drawing.getAction(i);
            BaseAction baseAction = new BaseAction();
            baseAction.setColor(oldAction.getColor());
            baseAction.setRadius(oldAction.getRadius());
            baseAction.setBrushName(oldAction.getBrushName());
            for (int j = 0; j < oldAction.getPoints().size(); j++) {
                PointRecord oldPoint = oldAction.getPoint(j);
                Point point = new Point(oldPoint.getX(), oldPoint.getY());
                baseAction.getPoints().add(point);
            }
            painting.addAction(baseAction);
        }

        return painting;
    }

    /**
     * Same copy as toPainting with an Artwork as the source; the two bodies differ only in that
     * type, so a change to the copied fields belongs in both.
     */
    public static MyPainting toPaintingV2(Artwork artwork) {
        Log.i("PaintingStorage", "changeToMyPainting: Artwork");
        MyPainting painting = new MyPainting();

        painting.setName(artwork.getName());
        painting.setDrawInPic(artwork.isDrawInPic());
        painting.setColor(artwork.getColor());

        for (int i = 0; i < artwork.getActions().size(); i++) {
            BrushStroke oldAction = artwork.getAction(i);
            BaseAction baseAction = new BaseAction();
            baseAction.setColor(oldAction.getColor());
            baseAction.setRadius(oldAction.getRadius());
            baseAction.setBrushName(oldAction.getBrushName());
            for (int j = 0; j < oldAction.getPoints().size(); j++) {
                PointRecord oldPoint = oldAction.getPoint(j);
                Point point = new Point(oldPoint.getX(), oldPoint.getY());
                baseAction.getPoints().add(point);
            }
            painting.addAction(baseAction);
        }

        return painting;
    }

    /**
     * load the serializable object
     *
     * @param fileName path of the file to read
     * @return the object read, or null on failure
     */
    public static Serializable loadSerializable(String fileName) {
        // Reads only the first object in the file. A missing file, a read error or a class not
        // found on this side each print a stack trace and fall through to return null.
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(fileName));
            objectInputStream = new ObjectInputStream(fileInputStream);
            return (Serializable) objectInputStream.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // This runs after a successful read too, so both streams are closed before the object
            // reaches the caller.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存serializable到磁盘
     *
     * @param object   待保存serializable对象
     * @param fileName 磁盘文件名
     * @return true：成功保存 false：失败
     */
    public static boolean saveSerializable(Serializable object, String fileName) {
        // Opening the FileOutputStream creates or truncates the file. An object graph holding a
        // non-serializable member raises NotSerializableException, which is an IOException, so it
        // is reported as false; a file already created here is not deleted.
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(fileName));
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            // Both flushes happen before the finally block, which closes the file stream first, so
            // the written bytes reach the file while it is still open.
            objectOutputStream.flush();
            fileOutputStream.flush();
            // The finally block still runs after this return, closing both streams.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
