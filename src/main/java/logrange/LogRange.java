package logrange;

/**
 * The company and the start of the range of days whose events are read.
 */
public final class LogRange {
    public final Long companyId;
    public final long startMillis;

    public LogRange(Long companyId, long startMillis) {
        this.companyId = companyId;
        this.startMillis = startMillis;
    }
}
