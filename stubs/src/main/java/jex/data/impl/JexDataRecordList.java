// Stand-in for the host framework (jex): not part of the library. See README.md.
package jex.data.impl;

import jex.data.JexData;

public class JexDataRecordList<T extends JexData> extends JexDataLinkedList<T> {
}
