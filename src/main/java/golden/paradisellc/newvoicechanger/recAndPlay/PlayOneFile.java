package golden.paradisellc.newvoicechanger.recAndPlay;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Класс отвечающий за запуск файла на воспроизведение.
 */

public class PlayOneFile {

    private MediaPlayer mp;

    public String extension;

    private String path;

    public int duration;
    
    private int maxDuration;

    public PlayOneFile(String path){

        this.path = path;
    }

    /**
     * Sets the music stream, which the player uses, to its maximum volume; this setting stays
     * after playback ends.
     */
    public void playRecording(Context cont, String fileName)throws Exception {
    	
    	//задаем настройки громкости 
        AudioManager amanager=(AudioManager)cont.getSystemService(Context.AUDIO_SERVICE);
 		int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
 		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
 		
        ditchMediaPlayer();

        mp = new MediaPlayer();
   		mp.setDataSource(path + fileName);
            mp.prepare();
            // The player reports milliseconds, and the value is stored as whole seconds.
            setMaxDuration(mp.getDuration());
            mp.start(); // начинаем воспроизведения
    }

    public void ditchMediaPlayer() {
        if(mp != null) {
            try {
                mp.release();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    // остановка проигрывания файла
    public void stopPlay() {
    	if(mp != null) {
    		mp.stop();
    	}
    	
    }
    
    /**
     * Requires a player, so playRecording must have run first.
     */
    public boolean isPlaying () {
    	 return mp.isPlaying();
    }

    // сохраняем продолжительность файла (из мс в секунды)
    public void setMaxDuration(long maxDur) {
    	// The cast applies before the division, which then truncates: 2999 ms gives 2 s.
    	maxDuration = (int)maxDur/1000;
    }
    public int getMaxDuration() {
    	return maxDuration;
    }
}
