/*
 * Declares monitored error codes in two constant interfaces, network codes 100101 to 100108 and
 * reader code 200101. Each field carries an @EMonitor annotation whose code repeats the field
 * value, so both must be changed together.
 */
package com.dalsavel.reader.report2;

import com.exception.annotation.EMonitor;

public class ErrorMonitor {
    public interface NetworkMonitorCodes {
        @EMonitor(code = 100101)
        int ERROR_100101 = 100101;
        @EMonitor(code = 100102)
        int ERROR_100102 = 100102;
        @EMonitor(code = 100103)
        int ERROR_100103 = 100103;
        @EMonitor(code = 100104)
        int ERROR_100104 = 100104;
        @EMonitor(code = 100105)
        int ERROR_100105 = 100105;
        @EMonitor(code = 100106)
        int ERROR_100106 = 100106;
        @EMonitor(code = 100107)
        int ERROR_100107 = 100107;
        @EMonitor(code = 100108)
        int ERROR_100108 = 100108;
    }
    public interface ReaderMonitorCodes {
        @EMonitor(code = 200101)
        int ERROR_200101 = 200101;
    }
}
