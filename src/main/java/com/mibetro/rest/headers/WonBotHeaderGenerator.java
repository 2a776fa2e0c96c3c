/*
 * Builds headers for WonBot requests. These are an HS256-signed JWT in Authorization-Token, the
 * negated local UTC offset in minutes, Accept-Language, an HTML Accept type and a form-urlencoded
 * Content-Type. The JWT claims carry a SHA-1 of the URL path plus the body, the discussion, client
 * and provider ids, a fixed issuer and audience, and a three-minute expiry. The static
 * generateHeaders builds an instance and flattens its headers to a map with one value per key.
 */
package com.mibetro.rest.headers;

import com.mibetro.domain.model.config.WonBotConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;
import org.jose4j.lang.JoseException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Generates headers for WonBot request
 *
 */
public class WonBotHeaderGenerator implements HeaderGenerator {

    private final int mClientId;
    protected final WonBotConfig mConfig;
    private final String mWonBotUrl;
    private final String mBody;
    private final String mSecret;

    public WonBotHeaderGenerator(int clientId, WonBotConfig config, String wonBotUrl, String body, String secret) {
        mClientId = clientId;
        mConfig = config;
        mWonBotUrl = wonBotUrl;
        mBody = body;
        mSecret = secret;
    }

    @Override
    public HttpHeaders generateHeaders() {
        final HttpHeaders headers = new HttpHeaders();
        // Accept and Content-Type are set outside the try, so they are present even when token
        // creation fails.
        headers.setAccept(Collections.singletonList(MediaType.TEXT_HTML));
        try {
            // If generateToken throws, the time zone and Accept-Language headers that follow are
            // skipped as well.
            headers.put("Authorization-Token", Collections.singletonList(generateToken()));
            headers.put("TimezoneOffsetMinutes", Collections.singletonList(getTimeZoneOffset()));
            AcceptLanguageAppender.putHeader(headers);
        } catch (UnsupportedEncodingException | JoseException e)  {
            // headers are sent without the token
        }
        headers.put("Content-Type", Collections.singletonList("application/x-www-form-urlencoded"));
        return headers;
    }

    public static Map<String, String> generateHeaders(int clientId, WonBotConfig config, String wonBotUrl, String body,
                                                                                                 String secret){
        WonBotHeaderGenerator headerGenerator = new WonBotHeaderGenerator(clientId, config, wonBotUrl, body, secret);
        HttpHeaders headers = headerGenerator.generateHeaders();
        Map<String, String> map = new HashMap<>();
        for(Map.Entry<String, List<String>> entry: headers.entrySet()){
            // Only the first value of each header is kept; each header set by the instance method
            // holds one value.
            map.put(entry.getKey(), entry.getValue().get(0));
        }
        return map;
    }

    @Override
    public Map<String, String> getExtraLoggingData() {
        Map<String, String> data = new HashMap<>();
        // mConfig must be non-null here; its ids become strings by concatenation.
        data.put("DiscussionId", mConfig.getDiscussionId()+"");
        data.put("ClientId", mClientId+"");
        data.put("ProviderId", mConfig.getProviderId()+"");
        return data;
    }

    /**
     *
     * @return path of the WonBot url followed by mBody, the input for the checksum
     */
    private String getStringForChecksum() {
        final URI uri = URI.create(mWonBotUrl);
        return uri.getPath()
                + mBody;
    }

    /**
     * Generates JWT (JSON Web Token) as a body for the header "Authorization-Token"
     *
     * @return token string for header "Authorization-Token"
     * @throws UnsupportedEncodingException if encryption fails
     * @throws JoseException if encryption fails
     */
    private String generateToken() throws UnsupportedEncodingException, JoseException {
        final JwtClaims claims = new JwtClaims();
        // chs is the hex SHA-1 of the path plus body, which is null if SHA-1 is unavailable.
        claims.setClaim("chs", ChecksumUtils.generateChecksum(getStringForChecksum()));
        claims.setClaim("did", mConfig.getDiscussionId());
        claims.setClaim("cid", mClientId);
        claims.setClaim("pid", mConfig.getProviderId());

        claims.setIssuer("Mibetro Bot");
        claims.setAudience("Mibetro Bot");

        // Expiry is three minutes after creation, and not-before is the creation instant itself.
        claims.setExpirationTimeMinutesInTheFuture(3.f);
        claims.setNotBeforeMinutesInThePast(0.f);

        final JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(claims.toJson());
        jws.setHeader("typ", "JWT");
        jws.setAlgorithmHeaderValue("HS256");
        // The UTF-8 bytes of mSecret form the HMAC key. A null mSecret throws a
        // NullPointerException, which the catch in generateHeaders does not handle.
        jws.setKey(new HmacKey(mSecret.getBytes(StandardCharsets.UTF_8)));

        return jws.getCompactSerialization();
    }

    private String getTimeZoneOffset() {
        GregorianCalendar cal = new GregorianCalendar();
        TimeZone timeZone = cal.getTimeZone();
        // getOffset includes daylight saving in effect at the current instant.
        long offset = timeZone.getOffset((new Date()).getTime());//getOffset() is in milliseconds and must be converted to minutes
        long minutesOffset = TimeUnit.MINUTES.convert(offset, TimeUnit.MILLISECONDS);
        // Example: UTC+2 gives 7200000 ms, which is 120 minutes, sent as -120.
        return  String.valueOf(minutesOffset * -1);//sign of the offset is inverted
    }
}
