package golden.paradisellc.newvoicechanger.recAndPlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import golden.paradisellc.newvoicechanger.R;
import golden.paradisellc.newvoicechanger.renderer.BarGraphRenderer;
import golden.paradisellc.newvoicechanger.visualizer.VisualizerView;

/**
 * Класс отвечающий за запуск файла на воспроизведение.
 */

public class PlayFile {

    private MediaPlayer mp; // проигрыватель файла

    public String extension; // расширение файла
    
	public long length;

    private String path; // путь к файлу
   
    private VisualizerView mVisualizerView;
    
	public int duration; // продолжительность файла

    /**
     * v must contain R.id.visualizerView1. It is looked up once, here.
     */
    public PlayFile(String path, View v){

        this.path = path;
        
    	mVisualizerView = (VisualizerView) v.findViewById(R.id.visualizerView1);
    }
    // начать воспроизведение записи
    public void playRecording(Context cont, String fileName)throws Exception {

        //получаем менеджер звука
        AudioManager amanager=(AudioManager)cont.getSystemService(Context.AUDIO_SERVICE);
        //получаем максимальную громкость
 		int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
 		//устанавливаем текущую громкость для проигрывания файла
 		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0); 

        // Releases the previous player and the visualizer before a new player is created.
        ditchMediaPlayer(); // удаляем проигрыватель

        // проигрываем файл
        mp = new MediaPlayer(); // создаем новый проигрыватель
            Log.d("sdf", fileName);
   		// path and fileName are joined with no separator, so path must end with one. A null path
   		// becomes the text "null".
   		mp.setDataSource(path + fileName); // устанавливаем путь к файлу
            // prepare blocks until ready. getDuration is meaningful only after it, and it is in
            // milliseconds.
            mp.prepare(); // начинаем готовить проигрыватель
            setDuration(mp.getDuration()); // получаем продолжительность файла
            mp.start(); // воспроизвести файл


    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    public int getDuration(){
        return duration;
    }

    public void ditchMediaPlayer() {   // очистка проигрывателя
        
    	if(mp != null) {   	
    		try{
    			//отчищаем всю инфу с прошлого раза
                mp.reset();
    			mp.release();
    			// Any exception is printed. If reset or release throws, mp stays non-null.
    			mVisualizerView.release();
    			mp =null;

    		} catch(Exception e){ e.printStackTrace(); }

    	}

    }
    
    // метод, который определяет параметры и вид эквалайзера
    public void addBarGraphRenderers() {
        Paint paint = new Paint();
        paint.setStrokeWidth(8f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 255, 0));

        BarGraphRenderer barGraphRendererTop = new BarGraphRenderer(4,paint, false);
        mVisualizerView.addRenderer(barGraphRendererTop);

    }
    
    public void stopPlay() {  // остановка воспроизведения
    	
    	if(mp != null) {
    	mp.stop();
    	
    	}
    	
    }
    
    /**
     * mp must be non-null. The position is saved in milliseconds, and resume seeks back to it.
     */
    public void pause() {
    	mp.pause();
    	length = mp. getCurrentPosition();
    }
    
    // возобнавляем проигрывание файла
    public void resume() {
        mp.seekTo((int) length);
    	mp.start();
    }
    
    public void cleanUp() {  
        // Releases only the visualizer. The player itself is left as it is.
        if(mp != null) mVisualizerView.release();
    }
    
    public void initEqualizer() {
    	
    	// Call after playRecording; before it mp is null.
    	mVisualizerView.link(mp);
    }
    
    public void clearPressed() {
    	mVisualizerView.clearRenderers();
    }
}
