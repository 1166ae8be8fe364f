package golden.paradisellc.newvoicechanger.listAdapter;

/**
 * Класс, который хранит данные для текущего item
 */

public class PlayClass {


    public String nameFile; //имя файла

    /**
     * Display text for the duration. It is kept exactly as passed in.
     */
    public String time; // время воспроизведения файла

    /**
     * Neither constructor sets this, so it stays 0 unless assigned.
     */
    public int icon; //иконка


    public PlayClass() {

    }

    public PlayClass(String nameFile, String time){
        this.nameFile = nameFile;

        this.time = time;
    }
}
