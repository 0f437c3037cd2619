/*
 * A callback contract for delivering downloaded byte blobs, either singly or as a batch, or an
 * error message.
 */
package com.valsaro.bonusapps;

import java.util.List;

public interface BlobReceiver
{

    void blobsAvailable(List<byte[]> blobs);

    void blobAvailable(byte[] blob);

    void onError(String errMsg);
}
