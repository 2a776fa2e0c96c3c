/*
 * Converts a Filtering to and from bytes with Java serialization for storage, and builds
 * ready-made filter requests. Serialization failures are printed, and the method then returns
 * null.
 */
package com.mibetro.domain.model.filtering;

import com.mibetro.domain.model.misc.WoStateEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.commons.io.serialization.ValidatingObjectInputStream;

public class Utils {

    /**
     * Returns null if writing fails.
     */
    public static byte[] FilteringToByteArray(Filtering mObject) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mObject);
            oos.flush();
            oos.close();
            bytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public static Filtering FilteringFromByteArray(byte[] dataInBytes) {
        Filtering res = null;
        try {
            if (dataInBytes != null) {
                // ValidatingObjectInputStream rejects any class that was not accepted before
                // reading. The accepted list covers the classes in the stored object graph,
                // including Number as the superclass of Integer and Long. A new field type in
                // these classes must be added here, or reading fails and null is returned.
                try (ByteArrayInputStream baos = new ByteArrayInputStream(dataInBytes);
                     ValidatingObjectInputStream ois = new ValidatingObjectInputStream(baos)) {
                    ois.accept(Filtering.class);
                    ois.accept(ArrayList.class);
                    ois.accept(FilterRequest.class);
                    ois.accept(HashSet.class);
                    ois.accept(DateRange.class);
                    ois.accept(Integer.class);
                    ois.accept(String.class);
                    ois.accept(Number.class);
                    ois.accept(Long.class);
                    res = (Filtering) ois.readObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Builds a WO_STATE request that selects every WoStateEnum value except COMPLETED, each
     * written as a decimal string.
     */
    public static FilterRequest createRequestToExcludeCompletedWO(){
        FilterRequest request = new FilterRequest(FilterRequest.IDS.WO_STATE.value);
        for (WoStateEnum loadStateEnum : WoStateEnum.values()) {
            if (loadStateEnum == WoStateEnum.COMPLETED)
                continue;

            request.addOption(Integer.toString(loadStateEnum.getValue()));
        }
        return request;
    }

    /**
     * Builds a STATUS request whose only option is UNREAD.
     */
    public static FilterRequest createRequestToExcludeReadenWO(){
        FilterRequest request = new FilterRequest(FilterRequest.IDS.STATUS.value);
        request.addOption(FilterRequest.STATUS.UNREAD.value);
        return request;
    }
    /**
     * Clears the options in place on the caller's object; the date range is left as it is.
     */
    public static void ResetFilterRequestOptions(FilterRequest filterRequest){
        filterRequest.getOptions().clear();
    }



}
