// Stand-in for PRDownloader's OnStartOrResumeListener: a = the download started.
package b.c;

public interface f_2 {
    void a();
}
