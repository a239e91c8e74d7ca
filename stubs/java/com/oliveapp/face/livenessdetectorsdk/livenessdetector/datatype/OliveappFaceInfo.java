// Stand-in for the oliveapp liveness SDK's OliveappFaceInfo, which no registry serves. The stand-in detector
// measures no face, so it carries nothing; callers only pass it along.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class OliveappFaceInfo {
}
