/*
 * One static entry point that passes a finished download's record straight to
 * DownloadHistoryDao.insert.
 */
package history;

import database.DownloadHistoryDao;
import model.DownloadHistoryRecord;

/**
 * Writes download history; the store is database.DownloadHistoryDao.
 */
public class HistoryManager {

    public static void insert(DownloadHistoryRecord record) {
        DownloadHistoryDao.insert(record);
    }
}
