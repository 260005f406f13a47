#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that res/ defines to the id the
first commit's R.java gives it, so aapt's resources.arsc matches the R class the code compiles
against. Every R.id is declared in values/ids.xml so that it can be pinned. Run from the
project's root after adding a resource: python3 .ci/public_xml.py"""
import os, re, xml.etree.ElementTree as ET

RES = 'src/main/res'
R_JAVA = 'src/main/java/net/ralnotor/pocket/student/R.java'

r_ids = {}
kind = None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        r_ids[(kind, m.group(1))] = int(m.group(2))

with open(os.path.join(RES, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (k, name) in sorted(r_ids):
        if k == 'id':
            f.write('    <item type="id" name="%s"/>\n' % name)
    f.write('</resources>\n')

defined = set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split('-')[0]
    path = os.path.join(RES, folder)
    for name in sorted(os.listdir(path)):
        if kind != 'values':
            defined.add((kind, name.split('.')[0]))
            continue
        if name == 'public.xml':
            continue
        for el in ET.parse(os.path.join(path, name)).getroot():
            tag = el.tag
            if tag == 'declare-styleable':
                for attr in el:
                    if attr.get('format'):
                        defined.add(('attr', attr.get('name')))
                continue
            if tag == 'item':
                tag = el.get('type')
            elif tag.endswith('-array'):
                tag = 'array'
            defined.add((tag, el.get('name')))

with open(os.path.join(RES, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/public_xml.py -->\n<resources>\n')
    for (k, name) in sorted(defined):
        key = (k, name.replace('.', '_'))
        if key not in r_ids:
            continue  # not in R.java (used by the manifest only): aapt gives it an id
        f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (k, name, r_ids[key]))
    f.write('</resources>\n')
