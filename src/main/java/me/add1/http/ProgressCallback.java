package me.add1.http;

/**
 * Receives the download progress of a request.
 */
public interface ProgressCallback extends StatusCallback<ProgressCallback.Progress> {

    @Override
    public void statusCallback(Progress progress);

    /**
     * Bytes read so far out of the total length.
     */
    public static class Progress {
        long total;
        long current;

        public Progress(long total) {
            this.total = total;
        }

        /**
         * A negative count, as read returns at the end of the stream, adds nothing.
         */
        public void add(long count) {
            if (count > 0)
                current += count;
        }
    }
}
