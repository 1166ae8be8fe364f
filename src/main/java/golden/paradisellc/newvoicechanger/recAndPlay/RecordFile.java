package golden.paradisellc.newvoicechanger.recAndPlay;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Класс для записи файла
 */

public class RecordFile {

    private MediaRecorder mr; // медиарекордер

    public int duration; //продолжительность файла

    private String path; //путь к файлу

    private String tempNameOfFileSound;  // имя файла записи
    
    private int randNumber;

    private Random random;

    private String randNumberString;

    public long length;

    private String OutFile;
    
    public String extension;
    
    private int MaxDuration;
    

    /*
     * Инициализация класса.
     * @param path путь к файлу записи
     * @param OutFile имя файла записи
     * @param extension расширение переданное из диалогового окна
     * @param MaxDuration максимальная продолжительность записи
     */
    public RecordFile(String path, String OutFile, String extension, int MaxDuration){

        this.path = path;
        this.OutFile = OutFile;
        this.extension = extension;
        this.MaxDuration = MaxDuration;
    }
    
    // метод установки параметров и начало записи
    public void beginRecording() throws IOException {
    	 // сначала прекращаем запись
         stopRecording();
         // создаем новый медиа рекордер и записываем новый файл
         mr = new MediaRecorder();
         // A suffix from 0 to 999999 is added to OutFile so that a new recording gets its own
         // name.
         random = new Random(); // для создания псевдонима, чтоб не возникло ошибки файл уже существует попробуйте сохранить с другим именем
         randNumber = random.nextInt(1000000); // рандомное число до 6 цифр (Максимальное 999999 , минимальное 0)
         randNumberString = Integer.toString(randNumber);
         File outFile = new File(path + OutFile + randNumberString + extension);
         // The full name is path + OutFile + number + extension, e.g. dir/ + voice + 4821 + .amr
         // gives dir/voice4821.amr. path needs a trailing separator.
         setTempNameOfFileSound(path + OutFile + randNumberString + extension); // псевдоним для файла , так как его нельзя продублировать
         Log.d("tag", "1");
         // On a hit, a single new number is drawn and used without another check.
         if(outFile.exists()) {
        	 randNumber = random.nextInt(1000000); // рандомное число до 6 цифр (Максимальное 999999 , минимальное 0)
             randNumberString = Integer.toString(randNumber);
             setTempNameOfFileSound(path + OutFile + randNumberString+extension);
         }

         
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start.
        mr.setAudioSource(MediaRecorder.AudioSource.MIC); // микрофон
         // An extension not listed here leaves the output format unset, and setAudioEncoder then
         // throws IllegalStateException.
         if (extension.equals(".mp3")) {
        	 mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // формат записи файла AMR_NB
         } else if (extension.equals(".m4a")) {
        	 mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
         } else if (extension.equals(".wav")) {
        	 mr.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
         } else if (extension.equals(".3gpp")) {
        	 mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
         } else if (extension.equals(".amr")) {
        	 mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
         }
         
         // The encoder is AMR_NB whatever extension was chosen.
         mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // установка формата аудио - amr
         mr.setOutputFile(getTempNameOfFileSound()); // устанавливаем имя конечного файла с полным путём
         // Seconds become milliseconds: 30 gives 30000.
         mr.setMaxDuration(getMaxDuration());
         Log.d("new recorder", "da da da");

         // A prepare failure is printed and goes on to the caller, so start does not run.
         try {
             mr.prepare(); // подготовка к записи
         } catch (IllegalStateException e) {
             e.printStackTrace();
             throw e;
         } catch (IOException e) {
             e.printStackTrace();
             throw e;
         }
         mr.start(); // начало записи
         Log.d("tag", "100");

         // Resets the smoothing so the needle starts from zero for every recording.
         mEMA = 0.0;
    	
    }

        // метод установки максимальной продолжительности записи выбранной в диалоге
        public void setMaxDuration(int MaxDuration) {
        	this.MaxDuration = MaxDuration;
        }
        
        public int getMaxDuration() {
        	  return MaxDuration * 1000;
        }
       
    // метод для остановки записи
    public void stopRecording(){
        if (mr != null){
        	mr.release(); // остановка записи
        }
    }

    //Получаем значение имени записываемого файла
    public String getTempNameOfFileSound() {
        return tempNameOfFileSound;
    }
    //Устанавливаем значение имени записываемого файла
    public void setTempNameOfFileSound(String tempNameOfFileSound) {
        this.tempNameOfFileSound = tempNameOfFileSound;
    }

    // Метод, который возвращает амплитуду, которая отвечает за адаптивность стрелки
    public double getAmplitude() {
        if(mr != null) {
        	// getMaxAmplitude returns the peak since its last call, up to 32767, so the result
        	// ranges from 0 to about 12.1.
        	return (mr.getMaxAmplitude()/2700.0);
        }
        else
            return 0;

    }

    // интенсивность 
    private double mEMA = 0.0;
   private static final double EMA_FILTER = 0.6;
    public double getAmplitudeEMA() {
        double amp =  getAmplitude();
        // The newest sample has weight 0.6: amp 10 with a previous value of 5 gives 8.
        mEMA = EMA_FILTER * amp + (1 - EMA_FILTER) * mEMA;
        return mEMA;
    }

}
