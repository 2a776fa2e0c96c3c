// Stand-in for the cameraview 1.x API (com.otaliastudios.cameraview), which no served version offers
// (only 2.7.x, whose classes moved); written from the calls of com.mibetro.common.photo.ImageCaptureActivity
// and FlashOption. Flash modes a camera can offer.
package com.otaliastudios.cameraview;

public enum Flash {
    OFF, ON, AUTO, TORCH
}
