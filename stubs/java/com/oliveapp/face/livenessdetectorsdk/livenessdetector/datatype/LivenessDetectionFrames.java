// Stand-in for the oliveapp liveness SDK's LivenessDetectionFrames, which no registry serves: the frames a
// verification collected; here only the image the caller sends on (JPEG bytes of the face photo).
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
	public byte[] verificationData;
}
