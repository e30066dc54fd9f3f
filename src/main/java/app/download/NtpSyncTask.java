/*
 * Task that asks the NtpTrustedTime's SNTP client for time from a public NTP host and, on success,
 * stores the trusted flag, the time and its reference back into it.
 */
package app.download;

import com.velvito.android.utils.NtpTrustedTime;

public class NtpSyncTask extends Task
{
    final NtpTrustedTime ntpTime;


    public NtpSyncTask( NtpTrustedTime ntpTime, String cacheName, boolean async )
    {
        super( cacheName, async );
        this.ntpTime = ntpTime;
    }

    @Override
    public void run()
    {
        // A failed request leaves ntpTime unchanged.
        if ( NtpTrustedTime.getSntpClient( ntpTime ).requestTime( "pool.ntp.org", 30000 ) ) {
            NtpTrustedTime.setTrusted( ntpTime, true );
            // This local shadows the field, so the field is reached through this.
            long ntpTime = NtpTrustedTime.getSntpClient( this.ntpTime).getNtpTime();
            NtpTrustedTime.setNtpTime( this.ntpTime, ntpTime);
            long ntpTimeReference = NtpTrustedTime.getSntpClient( this.ntpTime).getNtpTimeReference();
            NtpTrustedTime.setElapsedRealtime( this.ntpTime, ntpTimeReference);

        }
    }
}
