/*
 * Downloads a remote file into a folder under the app's private files directory and resumes from
 * whatever bytes are already on disk. downloadFileFromUrl drives the work. It gets the total
 * length from the task's cache or from getDownloadUrlFileSize, gets or creates the local file
 * through createDownloadLocalFile, then requests the remaining bytes with a Range header and
 * writes them at the right offset. While writing, it reports percent progress to the DownloadTask
 * and polls the task for pause or cancel after each buffer read. Each call makes up to four
 * attempts, one second apart; deleteFile removes a file, or the direct children of a folder, from
 * the same files directory.
 */
package com.ixtetra.amritvarsha.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixtetra.amritvarsha.network.NetworkClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DownloadUtil {

    private static final String LOG_TAG = "DownloadUtil";
    /**
     * Total number of attempts, not extra retries: the loop runs indices 0 to 3, so a failed first
     * try is followed by at most three more.
     */
    private static final int NUM_RETRY_DOWNLOADS = 4;

    /**
     * Result codes returned by downloadFileFromUrl; callers compare the returned int against these
     * four values.
     */
    static final int DOWNLOAD_SUCCESS = 1;
    static final int DOWNLOAD_FAILED = 2;
    static final int DOWNLOAD_PAUSED = 3;
    static final int DOWNLOAD_CANCELED = 4;
    //possible result codes returned by downloadFileFromUrl
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadResultCode {
    }


    /**
     * Sends a full GET and reads only the Content-Length header. It returns 0 when the URL is
     * empty, the reply is unsuccessful or the header is absent, so the caller treats 0 as an
     * unknown length. IOExceptions from the call are printed and rethrown.
     */
    private static long getDownloadUrlFileSize(final String downloadUrl) throws IOException {

        Log.d(LOG_TAG, "downloadUrl = "+downloadUrl);
        Response response = null;
        long fileSize = 0;
        try {
            if (!TextUtils.isEmpty(downloadUrl)) {
                Request fileSizeRequest = new Request.Builder().url(downloadUrl).build();
                response = getOkHttpClient().newCall(fileSizeRequest).execute();
                if (response.isSuccessful()) {
                    String fileSizeStr = response.header("Content-Length");
                    if (fileSizeStr != null) {
                        fileSize = Long.parseLong(fileSizeStr);
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Closing the response releases the connection without reading the body, on success
            // and on exception alike.
            if (response != null) {
                response.close();
            }
        }
        return fileSize;
    }

    /**
     * The size request and the download both go through this one client obtained from
     * NetworkClient.
     */
    private static OkHttpClient getOkHttpClient(){
        return NetworkClient.getOkHttpClient();
    }

    /**
     * Returns filesDir/downloadLocation/downloadFileName and creates the folder and an empty file
     * when they are missing. It returns null for an empty argument or when a non-directory already
     * holds the folder's name, and throws IOException if creation fails. An existing file is
     * returned untouched, so its current length becomes the resume offset.
     */
    private static File createDownloadLocalFile(final Context context, final String downloadLocation, final String downloadFileName) throws IOException {
        try {
            if (TextUtils.isEmpty(downloadLocation) || TextUtils.isEmpty(downloadFileName)) {
                return null;
            }
            File downloadDir = new File(context.getFilesDir(), downloadLocation);
            if (!downloadDir.exists()) {
                // mkdir creates only the last path element, so a downloadLocation with several
                // levels needs its parent folders to exist already.
                boolean folderCreated = downloadDir.mkdir();
                if (!folderCreated) {
                    throw new IOException("Folder to download could not be created " + downloadLocation);
                }
                Log.d(LOG_TAG, "createDownloadLocalFile folder created " + downloadLocation);
            } else {
                if (!downloadDir.isDirectory()) {
                    //something with the folder's name already exists but is not a directory
                    Log.e(LOG_TAG, "createDownloadLocalFile - Error: folder already exists but not as a directory. Fix ASAP!" + downloadLocation);
                    return null;
                } else {
                    Log.d(LOG_TAG, "createDownloadLocalFile folder already exists " + downloadLocation);
                }
            }
            Log.d(LOG_TAG, "createDownloadLocalFile downloadDir="+ downloadDir.getAbsolutePath());

            File downloadFile = new File(downloadDir, downloadFileName);
            Log.d(LOG_TAG, "createDownloadLocalFile downloadFile="+ downloadFile.getAbsolutePath());
            if (!downloadFile.exists()) {
                boolean fileCreated = downloadFile.createNewFile();
                if (!fileCreated) {
                    throw new IOException("Local file to download could not be created");
                }
                Log.d(LOG_TAG, "createDownloadLocalFile file created " + downloadFileName);
                return downloadFile;
            } else {
                Log.d(LOG_TAG, "createDownloadLocalFile file already exists " + downloadFileName);
                return downloadFile;
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Returns one of the DOWNLOAD_* codes. Each attempt recomputes the resume offset from the
     * local file's length, so bytes written by an earlier failed attempt are kept and the next
     * attempt continues after them.
     */
    static @DownloadResultCode int downloadFileFromUrl(final Context context, final DownloadTask downloadTask, final String downloadLocation, final String downloadFileName, final String downloadFileUrl) {

        //retry download upto 4 times
        InputStream responseStream = null;
        Response response = null;
        BufferedInputStream bufferedStream = null;
        RandomAccessFile outputFile = null;
        for (int i = 0; i < NUM_RETRY_DOWNLOADS; i++) {
            try {
                int currentAttemptNumber = i + 1;
                // Every attempt after the first waits one second; an interrupted sleep is only
                // logged and the attempt goes ahead.
                if (i > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Log.e(LOG_TAG, "Sleep after an attempt interrupted while downloading " + downloadFileName);
                    }
                }
                Log.d(LOG_TAG, "downloadFileFromUrl Attempt=" + currentAttemptNumber + "/" + NUM_RETRY_DOWNLOADS);

                //get total file size
                long downloadUrlFileSize;
                // A cached value of -1 or less means the size is still unknown. Only a positive
                // size is stored below, so an unknown length is never cached.
                if (downloadTask.getCachedFileSize() > -1) {
                    //already known, so getting it from the cache instead of making another network call.
                    downloadUrlFileSize = downloadTask.getCachedFileSize();
                    Log.d(LOG_TAG, "getting download size from local cache = " + downloadUrlFileSize);
                } else {
                    downloadUrlFileSize = getDownloadUrlFileSize(downloadFileUrl);
                    Log.d(LOG_TAG, "downloadFileFromUrl-got download size from internet =" + downloadUrlFileSize);
                    if (downloadUrlFileSize > 0) {
                        downloadTask.setCachedFileSize(downloadUrlFileSize);
                    }
                }

                //get existing file and its file size
                File localFile = createDownloadLocalFile(context, downloadLocation, downloadFileName);
                long existingFileSize = 0;
                // A null file means an empty name or location, or a name clash with a
                // non-directory; retrying cannot change that, so the method fails at once.
                if (localFile == null) {
                    //file doesn't exist and couldn't be created.
                    Log.d(LOG_TAG, "local file doesn't exist and could not be created.");
                    return DOWNLOAD_FAILED;
                } else {
                    existingFileSize = localFile.length();
                }

                // Example: with the server reporting 5000 bytes, a 6000-byte local file fails
                // here, a 5000-byte file succeeds at 100% without any download, and a 2000-byte
                // file is resumed from byte 2000.
                if (downloadUrlFileSize == 0 || downloadUrlFileSize < existingFileSize) {
                    //server reports no length, or less than what is already on disk
                    Log.e(LOG_TAG, "downloadFileFromUrl-Error: Length to download=" + downloadUrlFileSize + " and existing file's length=" + existingFileSize);
                    return DOWNLOAD_FAILED;
                } else if (downloadUrlFileSize == existingFileSize) {
                    //file has already been fully downloaded
                    downloadTask.updateTaskProgress(100);
                    return DOWNLOAD_SUCCESS;
                }

                //download from Range offset and append at the end of the existing file
                Request newDownloadRequest = new Request.Builder()
                        .url(downloadFileUrl)
                        .addHeader("RANGE", "bytes=" + existingFileSize + "-")
                        .build();
                // A non-2xx reply throws an IOException, which the generic catch below absorbs, so
                // the loop tries again.
                response = getOkHttpClient().newCall(newDownloadRequest).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Null or unsuccessful response from server");
                }
                // A 206 Partial Content reply keeps the offset; a 200 reply carries the whole body
                // from byte 0.
                if (response.code() == 200) {
                    //server ignored the Range header and sends the whole file, so start over
                    existingFileSize = 0;
                }

                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // Mode "rw" opens the file without truncating it. setLength then trims it to
                    // the chosen offset, which empties the file before a full rewrite when the
                    // reply was 200.
                    outputFile = new RandomAccessFile(localFile, "rw");
                    // Writing starts at the offset the server honoured, the current file length
                    // for a partial reply or zero for a full one, so new bytes go in the right place.
                    outputFile.setLength(existingFileSize);
                    outputFile.seek(existingFileSize);

                    responseStream = responseBody.byteStream();
                    bufferedStream = new BufferedInputStream(responseStream);
                    byte[] buffer = new byte[100 * 1024];      //100 KB
                    int length;
                    long totalBytesInThisLoop = 0;
                    long progressPercent;
                    length = bufferedStream.read(buffer);
                    while(length != -1) {
                        // The checks run after each read and before the write, so the chunk just
                        // read is dropped. The file keeps only the earlier chunks, and a later
                        // call resumes from them.
                        if(downloadTask.isDownloadPaused()) {
                            //clean up and return
                            if(responseStream!=null) {
                                try {
                                    responseStream.close();
                                }catch(IOException ex){
                                    ex.printStackTrace();
                                    Log.e(LOG_TAG, "Exception occurred: ", ex);
                                }
                                responseStream = null;
                            }
                            if(bufferedStream!=null) {
                                try {
                                    bufferedStream.close();
                                }catch(IOException ex){
                                    ex.printStackTrace();
                                    Log.e(LOG_TAG, "Exception occurred: ", ex);
                                }
                                bufferedStream = null;
                            }
                            if(outputFile!=null) {
                                try {
                                    outputFile.close();
                                }catch(IOException ex){
                                    ex.printStackTrace();
                                    Log.e(LOG_TAG, "Exception occurred: ", ex);
                                }
                                outputFile = null;
                            }

                            if(response!=null) {
                                response.close();
                                response = null;
                            }
                            // The finally block still runs after this return but finds every
                            // resource already null.
                            return DOWNLOAD_PAUSED;
                        }else if(downloadTask.isDownloadCanceled()){
                            //clean up and return
                            if(responseStream!=null) {
                                try {
                                    responseStream.close();
                                }catch(IOException ex){
                                    ex.printStackTrace();
                                    Log.e(LOG_TAG, "Exception occurred: ", ex);
                                }
                                responseStream = null;
                            }
                            if(bufferedStream!=null) {
                                try {
                                    bufferedStream.close();
                                }catch(IOException ex){
                                    ex.printStackTrace();
                                    Log.e(LOG_TAG, "Exception occurred: ", ex);
                                }
                                bufferedStream = null;
                            }
                            if(outputFile!=null) {
                                try {
                                    outputFile.close();
                                }catch(IOException ex){
                                    ex.printStackTrace();
                                    Log.e(LOG_TAG, "Exception occurred: ", ex);
                                }
                                outputFile = null;
                            }
                            if(response!=null) {
                                response.close();
                                response = null;
                            }
                            return DOWNLOAD_CANCELED;
                        }else{
                            //write to file
                            outputFile.write(buffer, 0, length);
                            totalBytesInThisLoop += length;
                            // Progress counts bytes already on disk. Example: total 1,000,000,
                            // existing 400,000, one 102,400-byte chunk gives
                            // (502,400*100)/1,000,000 = 50 with integer division.
                            progressPercent = ((totalBytesInThisLoop + existingFileSize) * 100)/downloadUrlFileSize;
                            downloadTask.updateTaskProgress((int)progressPercent);
                            length = bufferedStream.read(buffer);
                        }
                    }//end of while

                    //validation - file lengths
                    if(downloadUrlFileSize != outputFile.length()){
                        Log.e(LOG_TAG, "downloadFileFromUrl-Download length mismatch, expected="+downloadUrlFileSize+", actual="+outputFile.length());
                        return DOWNLOAD_FAILED;
                    } else {
                        return DOWNLOAD_SUCCESS;
                    }
                } else {
                    throw new IOException("Empty response from server!");
                }
            } catch (ConnectException | SSLException | SocketTimeoutException | UnknownHostException netEx) {
                //network errors: give up after the last attempt
                netEx.printStackTrace();
                if (i == NUM_RETRY_DOWNLOADS - 1) {
                    return DOWNLOAD_FAILED;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                //clean up resources for this attempt
                if(responseStream!=null) {
                    try {
                        responseStream.close();
                    }catch(IOException ex){
                        ex.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", ex);
                    }
                    responseStream = null;
                }
                if(bufferedStream!=null) {
                    try {
                        bufferedStream.close();
                    }catch(IOException ex){
                        ex.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", ex);
                    }
                    bufferedStream = null;
                }
                if(outputFile!=null) {
                    try {
                        outputFile.close();
                    }catch(IOException ex){
                        ex.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", ex);
                    }
                    outputFile = null;
                }
                if(response!=null) {
                    response.close();
                    response = null;
                }
            }
        } //end of for
        // Reached only when every attempt ended in an exception that did not itself return a
        // result.
        Log.e(LOG_TAG, "downloadFileFromUrl-All attempts to download failed!");
        return DOWNLOAD_FAILED;
    }

    //deletes a file, or the files inside a folder, in the app's files dir
    static void deleteFile(final Context context, final String fileName){
        try {
            // An empty name does nothing, and a missing file is only logged.
            if(TextUtils.isEmpty(fileName)){
                return;
            }
            File storageDir = context.getFilesDir();
            File tempDownloadFile = new File(storageDir, fileName);
            if (!tempDownloadFile.exists()) {
                Log.d(LOG_TAG, "File to delete does not exist. " + tempDownloadFile.getAbsolutePath());
                return;
            }
            if (!tempDownloadFile.isDirectory()) {
                //it's a file
                boolean result = tempDownloadFile.delete();
                if (!result) {
                    // This exception is caught at the end of the method and only printed, so
                    // callers never see a deletion failure.
                    throw new IOException("Could not delete file " + tempDownloadFile.getAbsolutePath());
                } else {
                    Log.d(LOG_TAG, "Deleted file.");
                }
            } else {
                //it's a directory
                String tempFiles[] = tempDownloadFile.list();
                if (tempFiles == null) {
                    throw new IOException("Could not fetch sub-files of folder " + tempDownloadFile.getAbsolutePath());
                } else {
                    for (String fileChild : tempFiles) {
                        File file = new File(tempDownloadFile, fileChild);
                        boolean result = file.delete();
                        if (!result) {
                            Log.e(LOG_TAG, "Could not delete sub-file " + file.getAbsolutePath());
                        }
                    }
                }
            }
        }catch(IOException ex){
            ex.printStackTrace();
        }
    }
}
