/*
 * Immutable username and password pair that FtpClient.login sends; FtpRequestBuilder substitutes
 * user anonymous with an empty password when none is set.
 */
package ftp;

public final class Credentials2 {

    private final String username;
    private final String password;

    public Credentials2(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUsername() {
        return this.username;
    }
}
