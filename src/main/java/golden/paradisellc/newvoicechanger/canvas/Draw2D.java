package golden.paradisellc.newvoicechanger.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import golden.paradisellc.newvoicechanger.R;

/**
 * Класс,  который отвечает за отрисовку картинки,(стрелки)
 */

public class Draw2D extends View{

    private int mVol = 0;// угол поворота (громкость записи)
    private Paint paint; //пейн для отрисовки canvas
    private Bitmap bitmap; //битмап картинки (стрелки)
    private int widthStrelka; // ширина стрелки
    private int heightStrelka;// высота стрелки


    public Draw2D(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.strelka); // получаем бит мап картинки
        widthStrelka = bitmap.getWidth();
        heightStrelka = bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        // The pivot is the arrow's bottom centre: x = width/2 + 95 matches the 95 px offset in
        // drawBitmap, so the arrow swings around its base. For a 40x200 bitmap the pivot is (115,
        // 200).
        canvas.rotate(mVol, widthStrelka/2+95, heightStrelka); //задаем угол поворота каnвасу
        canvas.drawBitmap(bitmap,95, 0, paint); // рисуем на канвасе стрелку (повернутую)
    }

    /**
     * The angle is in degrees. Passing the current value again skips invalidate, so a redraw
     * happens only on a change.
     */
    public void setLevel(int vol) {
        if (vol != mVol) {
            mVol = vol;
            invalidate(); // запрашиваем перерисовку
        }
    }

}
