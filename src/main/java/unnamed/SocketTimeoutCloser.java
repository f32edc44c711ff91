/*
 * Timeout task that closes its socket when the timeout fires and logs a warning if closing fails.
 * It also has a helper that turns an IOException into a SocketTimeoutException with the message
 * "timeout".
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeoutCloser extends TimeoutTask {
    public final Socket socket;

    public SocketTimeoutCloser(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final void onTimeout() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (AssertionError e) {
            // An AssertionError is only logged when MapHelpers.isAddressError accepts it; any
            // other AssertionError is rethrown.
            if (MapHelpers.isAddressError(e)) {
                SocketLog.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
                return;
            }
            throw e;
        } catch (Exception e2) {
            SocketLog.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + socket, e2);
        }
    }

    public final IOException toTimeoutException(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // A null argument is allowed; the result then has the message "timeout" and no cause.
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }
}
