/*
 * Base for model elements that store inspection results and start and end offsets; the result list
 * is made on first access, so elements with no results hold none.
 */
package solvitix.model;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractModelElement {

    private Collection<InspectionResult> inspectionResults;

    private int elementStart;

    private int elementEnd;

    public Collection<InspectionResult> getInspectionResults() {
        // The list is created on demand, and addInspectionResult goes through this getter, so it
        // never adds to a null list.
        if (inspectionResults == null) {
            inspectionResults = new ArrayList<>(2);
        }
        return inspectionResults;
    }

    public void addInspectionResult(InspectionResult inspectionResult) {
        getInspectionResults().add(inspectionResult);
    }

    public void setElementBounds(int startOffset, int endOffset) {
        elementStart = startOffset;
        elementEnd = endOffset;
    }

    public int getElementStart() {
        return elementStart;
    }

    public int getElementEnd() {
        return elementEnd;
    }

}
