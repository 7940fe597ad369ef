/*
 * Content model with two forms, chosen by the constructor. One holds element declarations with
 * per-entry flags and is driven by the state calls; the other holds copied QNames with integer
 * match types and is checked in one pass by validate. In the state form, startContentModel creates
 * the state array, oneTransition consumes one element at a time, whatCanGoHere lists unused
 * entries and endContentModel decides acceptance. Slot 0 tracks the overall status and slot i+1
 * whether entry i has been used, so each entry is accepted at most once, in any order.
 */
package xml.validation.model;

import org.apache.xerces.impl.dtd.models.ContentModelValidator;
import org.apache.xerces.impl.xs.SubstitutionGroupHandler;
import org.apache.xerces.impl.xs.XMLSchemaException;
import org.apache.xerces.impl.xs.XSConstraints;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.impl.xs.models.XSCMValidator;
import org.apache.xerces.xni.QName;

import java.util.Vector;

public class XmlContentModel implements ContentModelValidator, XSCMValidator {
    /** true if a model that has not yet seen an element already accepts */
    public final boolean allowEmpty;
    /**
     * XSElementDecl[] for dynamically built models,
     * QName[] for compact models
     */
    public final Object particles;
    /**
     * boolean[] for dynamically built models,
     * int[] (element types) for compact models
     */
    public final Object elementFlags;
    /**
     * Number of states in use
     */
    public int stateCount = 0;

    /**
     * Both arrays are sized for allowedElementCount entries, but stateCount stays 0, so every loop
     * over entries sees none until stateCount is raised.
     */
    public XmlContentModel(boolean mixed, int allowedElementCount) {
	this.allowEmpty = mixed;
	this.particles = new XSElementDecl[allowedElementCount];
	this.elementFlags = new boolean[allowedElementCount];
    }

    /**
     * Copies particleCount entries, starting at startState, from the given arrays; each name is
     * copied into a new QName.
     */
    public XmlContentModel(QName[] particles, int[] elementFlags,
			   int startState, int particleCount, boolean allowEmpty){
	// Entries are copied from startState onward; for example, startState 2 with particleCount 3
	// copies source indices 2, 3 and 4.
	this.stateCount = particleCount;
	this.particles = new QName[particleCount];
	this.elementFlags = new int[particleCount];

	for (int i = 0; i < stateCount; i++) {
            ((QName[])this.particles)[i] =
		new QName(particles[startState + i]);
            ((int[])this.elementFlags)[i] = elementFlags[startState + i];
        }
	this.allowEmpty = allowEmpty;
    }

    @Override
    public int[] startContentModel() {
	// There is one slot per entry plus slot 0, and all start at 0, meaning nothing has been seen.
	// With 3 entries the array has length 4.
	int[] state = new int[stateCount + 1];
	for(int i = 0; i <= stateCount; i++) {
	    state[i] = 0;
	}
	return state;
    }

    @Override
    public Object oneTransition(QName element, int[] state,
				 SubstitutionGroupHandler em) {
	// Slot 0 is 0 before any element, 1 after an accepted one, -1 after the first rejection and -2
	// for any later element. An entry whose slot is already 1 is skipped, so a repeated element is
	// rejected.
	if(state[0] >= 0) {
	    state[0] = 1;
	    // With entries a and b, the input b then a gives states [1,0,1] and then [1,1,1]. A third
	    // element a finds no free entry and sets slot 0 to -1.
	    for(int i = 0; i < stateCount; i++) {
		if(state[i + 1] == 0) {
		    XSElementDecl p = em.getMatchingElemDecl(element, ((XSElementDecl[])particles)[i]);
		    if(p != null) {
			state[i + 1] = 1;
			return p;
		    }
		}
	    }
	    state[0] = -1;			// otherwise, reject
	} else {
	    state[0] = -2;
	}

	// Even on rejection, this returns the first matching declaration, whether or not its entry is
	// used, or null if none matches.
	return matchAny(element, em);

    }

    @Override
    public int[] occurenceInfo(int[] state) {
	return null;
    }

    @Override
    public boolean checkUniqueParticleAttribution(SubstitutionGroupHandler em)
	throws XMLSchemaException {
	// Each pair j<k is checked once, which is n(n-1)/2 checks. The first overlapping pair throws
	// with both declarations named; otherwise the result is false.
	for(int j = 0; j < stateCount; j++) {
	    for(int k = j + 1; k < stateCount; k++) {
		if(XSConstraints.overlapUPA(((XSElementDecl[])particles)[j],
					((XSElementDecl[])particles)[k], em)) {
		    throw new XMLSchemaException("cos-nonambig",
				        new Object[] {
 	      		                ((XSElementDecl[])particles)[j].toString(),
			                ((XSElementDecl[])particles)[k].toString()});
        	}
    	    }
	}
	return false;
    }

    @Override
    public Vector whatCanGoHere(int[] state) {
	// Lists, in entry order, the entries whose slot is still 0.
	Vector v = new Vector();
	for(int i = 0; i < stateCount; i++) {
	    if(state[i+1] == 0) {
		v.addElement(((XSElementDecl[])particles)[i]);
	    }
	}
	return v;
    }

    @Override
    public boolean endContentModel(int[] state) {
	// An entry flagged true may stay unused, while an entry flagged false with a 0 slot fails.
	// With allowEmpty set, a model that saw no element passes without that check.
	if((state[0] == -1) || (state[0] == -2)) { // rejected
	    return false;
	}
	if(allowEmpty && (state[0] == 0)) {
	    return true;
	} else {
	    for(int i = 0; i < stateCount; i++) {
		if(!((boolean[])elementFlags)[i]) {
		    if(state[i + 1] == 0) {
			return false;
		    }
		}
	    }
	    return true;
	}
    }

    @Override
    public String getTermName(int i) {
	return null;
    }

    /**
     * Returns the index of the first element that the model does not
     * accept, or -1 if all of them are accepted.
     */
    @Override
    public int validate(QName[] qn, int startState,
				 int lastElement) {
	// allowEmpty selects ordered matching, where the n-th named element is compared with entry n.
	// Otherwise each element may match any entry, and entries are never used up.
	if (allowEmpty) {
	    int istate = 0;
	    for(int i = 0; i < lastElement; i++) {
		int qnState = startState + i;
		// Names with a null localpart are skipped and do not advance istate.
		if(qn[qnState].localpart != null) {
		    final int type = ((int[])elementFlags)[istate];
		    // Match types: 0 requires the same rawname, 6 the entry's uri unless that uri is null,
		    // 7 any uri but the entry's, and 8 a null uri. Other types accept here. All strings
		    // are compared with ==, that is, by reference.
		    if(type == 0) {
			if(((QName[])
			    particles)[istate].rawname != qn[qnState].rawname) {
	            	    return i;
			}
		    } else if(type == 6) {
			String ns = ((QName[])particles)[istate].uri;
			if(ns != null && ns != qn[qnState].uri) {
			    return i;
			}
		    } else if(type == 7) {
			if(((QName[])
			    particles)[istate].uri == qn[qnState].uri) {
			    return i;
			}
		    } else if(type == 8) {
			if(qn[qnState].uri != null) {
			    return i;
			}
	    	    }
		    istate++;
		}
	    }
	} else {
	    // Each named element is tried against the entries in order until one matches; if none
	    // does, k is returned, relative to startState. Here a type other than 0, 6, 7 or 8 never
	    // matches.
	    for(int k = 0; k < lastElement; k++) {
		final int kk = startState + k;
		if(qn[kk].localpart != null) {
		    int i;
		    for(i = 0; i < stateCount; i++) {
			final int type = ((int[])elementFlags)[i];
			if(type == 0) {
			    if(qn[kk].rawname == 
				((QName[])particles)[i].rawname) {
				break;
			    }
			} else if(type == 6) {
			    String ns;
			    ns = ((QName[])
				   particles)[i].uri;
			    if(ns == null || ns == qn[kk].uri) {
				break;
			    }
			} else if(type == 7) {
			    if(((QName[])
				 particles)[i].uri != qn[kk].uri) {
				break;
			    }
			} else if(type == 8) {
			    if(qn[kk].uri == null) {
				break;
			    }
	    		}
		    }
		    if (i == stateCount) {
			return k;
		    }
		}
	    }
	}
	return -1;
    }

    @Override
    public boolean isCompactedForUPA() {
	return false;
    }

    /**
     * Scans all entries, used or not, and returns the handler's first matching declaration, or
     * null if there is none.
     */
    public Object matchAny(QName element, SubstitutionGroupHandler em) {
	Object ret = null;
	for(int i = 0; i < stateCount; i++) {
	    ret = em.getMatchingElemDecl(element, ((XSElementDecl[])particles)[i]);
	    if(ret != null) {
		break;
	    }
	}
	return ret;
    }
}
