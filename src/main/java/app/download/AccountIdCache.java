/*
 * Keeps an account id in a file inside each of several directories, chained in the order addCache
 * registered them and reached through the static head. A read takes the first directory that
 * yields an id and then copies it into all the others, so a value found in one place spreads to
 * every place. The public methods synchronize on the class.
 */
package app.download;

import android.text.TextUtils;

import com.velvito.android.utils.FileUtils;

import java.io.File;

public class AccountIdCache extends CommandLink<File>  {

    private static AccountIdCache head = null;


    private AccountIdCache(File value) {
        super(value);
    }

    /**
     * A null id is written as the text "null"; nothing is written if ensureDir fails.
     */
    private void writeAccountId(String accountId) {
        File file = getValue();
        if (FileUtils.ensureDir(file)) {
            File accFile = new File(file, "636f6d2e696f6f6c792e616e64726f69642e4143434f554e545f4944");
            FileUtils.writeText(accFile, accountId==null ? "null" : accountId);
        }
    }

    /**
     * Null when the directory can't be ensured, or the file is missing, empty or holds "null",
     * matching how writeAccountId stores a null id.
     */
    private String readAccountId() {
        String accountId = null;
        File file = getValue();
        if (FileUtils.ensureDir(file)) {
            File accFile = new File(file, "636f6d2e696f6f6c792e616e64726f69642e4143434f554e545f4944");
            if (FileUtils.exists(accFile)) {
                accountId = FileUtils.readFile(accFile);
                if (TextUtils.isEmpty(accountId)) {
                    accountId = null;
                }
                if ("null".equals(accountId)) {
                    accountId = null;
                }
            }
        }
        return accountId;
    }

    /**
     * Appends after the chain's last link, so earlier directories keep priority in loadAccountId.
     */
    public synchronized static void addCache(File file) {
        AccountIdCache newCache = new AccountIdCache(file);
        if (head==null) {
            head = newCache;
        } else {
            head.last().insertRight(newCache);
        }
    }

    /**
     * Only drops the chain; files already written stay on disk.
     */
    public synchronized static void clearCache() {
        head = null;
    }

    /**
     * Example: with directories A, B and C where only B holds "x", the result is "x" and A and C
     * are rewritten with it. If none holds an id, nothing is written.
     */
    public synchronized static String loadAccountId() {
        String accountId = null;
        for (AccountIdCache next = head; next!=null; next = (AccountIdCache) next.getRight()) {
            accountId = next.readAccountId();
            if (accountId!=null) {
                break;
            }
        }
        if (accountId!=null) {
            writeToAll(head, accountId);
        }
        return accountId;
    }

    public synchronized static void saveAccountId(String accountId) {
        writeToAll(head, accountId);
    }

    private static void writeToAll(AccountIdCache first, String accountId) {
        for (AccountIdCache next = first; next!=null; next = (AccountIdCache) next.getRight()) {
            next.writeAccountId(accountId);
        }
    }

}
