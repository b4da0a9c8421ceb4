// Stand-in for the upload-service library's UploadService: only the namespace that tags uploads.
package net.gotev.uploadservice;

public class UploadService {
    public static String NAMESPACE = "net.gotev";
}
